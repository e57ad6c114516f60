/*
 * Runs one ID-card recognition pass on an in-memory bitmap with a caller-supplied TRECAPI engine
 * and returns the engine's full OCR text buffer. It returns null when the engine refuses the
 * recognition mode or the head-image setting, or when the bitmap fails to load. The steps run in a
 * fixed order: settings first, then load, recognize and free the image, and only then read the
 * result buffers.
 */
package cn.edu.gartadex.jwtapp.activity.ocr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.idcard.TFieldID;
import com.idcard.TParam;
import com.idcard.TRECAPI;
import com.idcard.TStatus;
import com.idcard.TengineID;

public   class OcrForBitmap {

	private static final String TAG = OcrForBitmap.class.getSimpleName();

	public static  String decodeByBitmap(Bitmap curBitmap, TRECAPI mApi) {
		TStatus status = TStatus.TR_FAIL;
		String mosData = null;
		// 设置检测引擎，本例演示身份证识别
		mApi.TR_SetSupportEngine(TengineID.TIDCARD2);
		// 设置识别模式
		status = mApi.TR_SetParam(TParam.T_SET_RECMODE, 0);
		// 启用识别头像功能
		if (status == TStatus.TR_OK) {
			status = mApi.TR_SetParam(TParam.T_SET_HEADIMG, 1);
		}
		if (status != TStatus.TR_OK) {
			Log.i(TAG, "引擎不支持");
			return mosData;
		}

		status = mApi.TR_LoadMemBitMap(curBitmap);
		if (status != TStatus.TR_OK) {
			Log.i(TAG, "图片加载失败");
			return mosData;
		}

		status = mApi.TR_RECOCR();

		mApi.TR_FreeImage();
		String num = mApi.TR_GetOCRStringBuf();
		String name = mApi.TR_GetOCRFieldStringBuf(TFieldID.NAME);
		
		byte[] headImgBuf = mApi.TR_GetHeadImgBuf();
		int nHeadImgLen = mApi.TR_GetHeadImgBufSize();
		// Both the reported size and the array must be non-empty before the head image is decoded.
		if (nHeadImgLen > 0 && headImgBuf != null && headImgBuf.length > 0) {
			// 将原始数据转为bitmap
			Bitmap receiveImg = BitmapFactory.decodeByteArray(headImgBuf, 0,
					nHeadImgLen);
		}
		return num;
	}
}
