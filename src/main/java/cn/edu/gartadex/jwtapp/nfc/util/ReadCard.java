package cn.edu.gartadex.jwtapp.nfc.util;

import cn.edu.gartadex.jwtapp.util.ReadCardUtil;

/**
 * 读卡：即util.ReadCardUtil（同样的成员）
 */
public class ReadCard extends ReadCardUtil {
}
