/*
 * Wraps a read-only list of pairs, each a module name and a minimum-version string.
 */
package cn.edu.gartadex.jwtapp.bean;

import java.util.List;

/**
 * getFuncControleVersion 的整个响应（Gson）。data 里每项是一个功能模块和它要求的最低 Android 客户端版本。
 */
public class FuncControleVersionBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String moduleName; // 模块名，如 电子账户、武汉通
        /**
         * Stored as a String, so compare versions numerically after parsing; string order misranks
         * them, for example "10" sorts before "9".
         */
        private String minAndroidVersion;

        public String getModuleName() {
            return moduleName;
        }

        public String getMinAndroidVersion() {
            return minAndroidVersion;
        }
    }
}
