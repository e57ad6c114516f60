/*
 * Wraps a TRECAPI engine to recognize card images stored as files. decodeByPath takes any engine
 * ID, and two asynchronous entries handle second-generation ID cards and bank cards. Each decoder
 * repeats one sequence: choose the engine, set recognition mode 1 and head-image output, load the
 * file, recognize, free the image, then read the buffers. The async methods run that sequence on a
 * new thread, read individual fields from the same engine instance, and post the callback through
 * a Handler bound to the main looper, so listeners run on the UI thread.
 */
package cn.edu.gartadex.jwtapp.activity.ocr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.idcard.TFieldID;
import com.idcard.TParam;
import com.idcard.TRECAPI;
import com.idcard.TStatus;
import com.idcard.TengineID;
import com.turui.ocr.scanner.callback.BankCardCallback;
import com.turui.ocr.scanner.callback.IDCardCallback;

public class OcrForPath {

    Context mContext;

    private static final String TAG = OcrForPath.class.getSimpleName();
    /**
     * Bound to the main looper in the constructor; every callback is posted through it so
     * listeners are invoked on the UI thread rather than on the worker thread.
     */
    Handler mHandler;
    /**
     * A null context is rejected up front because the Handler needs its main looper.
     */
    public OcrForPath(Context context) {
        if (context == null) {
            throw new NullPointerException("Context can not be null!");
        }
        this.mContext = context;
        mHandler = new Handler(this.mContext.getMainLooper());
    }


    /**
     * Returns the full OCR text for the image at picPath using engine TID, or null if either
     * parameter is refused or the file cannot be loaded. Recognition mode here is 1, while the
     * bitmap variant uses 0.
     */
    public  String decodeByPath(String picPath, TRECAPI mApi, TengineID TID) {
        // 设置检测引擎
        TStatus status = TStatus.TR_FAIL;
        mApi.TR_SetSupportEngine(TID);
        status = mApi.TR_SetParam(TParam.T_SET_RECMODE, 1);
        // 启用识别头像功能
        if (status == TStatus.TR_OK) {
            status = mApi.TR_SetParam(TParam.T_SET_HEADIMG, 1);
        }
        if (status != TStatus.TR_OK) {
            Log.i(TAG, "引擎不支持");
            return null;
        }
        status = mApi.TR_LoadImage(picPath);
        if (status != TStatus.TR_OK) {
            Log.i(TAG, "图片加载失败");
            return null;
        }
        status = mApi.TR_RECOCR();
        mApi.TR_FreeImage();
        String num = mApi.TR_GetOCRStringBuf();
        String name = mApi.TR_GetOCRFieldStringBuf(TFieldID.NAME);
        // 获取输出人像图片内容
        byte[] headImgBuf = mApi.TR_GetHeadImgBuf();
        int nHeadImgLen = mApi.TR_GetHeadImgBufSize();
        if (nHeadImgLen > 0 && headImgBuf != null && headImgBuf.length > 0) {
            // 将原始数据转为bitmap
            Bitmap receiveImg = BitmapFactory.decodeByteArray(headImgBuf, 0,
                    nHeadImgLen);
        }
        return num;
    }

    /**
     * Recognition runs on a fresh thread each call. With a null callback the recognition still
     * happens, but nothing is delivered.
     */
    public void decodeTIDCARD2ByPath(final String picPath, final TRECAPI mApi, final IDCardCallback cardCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String num = decodeTIDCARD2ByPath(picPath, mApi);
                if (cardCallback == null)
                    return;

                // The card type the engine reports picks the branch: front side, back side, or
                // anything else, which is reported as an all-null front result.
                if (mApi.TR_GetCardType() == TengineID.TIDCARD2) {
                    // Fields are read on the worker thread and captured as finals, so the posted
                    // Runnable only uses these copies and never calls the engine.
                    final String name = mApi.TR_GetOCRFieldStringBuf(TFieldID.NAME);
                    final String sex = mApi.TR_GetOCRFieldStringBuf(TFieldID.SEX);
                    final String folk = mApi.TR_GetOCRFieldStringBuf(TFieldID.FOLK);
                    final String birthday = mApi.TR_GetOCRFieldStringBuf(TFieldID.BIRTHDAY);
                    final String address = mApi.TR_GetOCRFieldStringBuf(TFieldID.ADDRESS);
                    final String number = mApi.TR_GetOCRFieldStringBuf(TFieldID.NUM);

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A front side counts as read only with a non-blank name and a number
                            // longer than 8 characters. An 18-digit number passes, while a
                            // 6-character fragment yields all nulls.
                            if (name != null && !"".equals(name.trim()) && number != null && number.length() > 8)
                                cardCallback.onIDFrontResult(name, sex, folk, birthday, address, number, null);
                            else
                                cardCallback.onIDFrontResult(null, null, null, null, null, null, null);
                        }
                    });

                } else if (mApi.TR_GetCardType() == TengineID.TIDCARDBACK) {
                    final String issue = mApi.TR_GetOCRFieldStringBuf(TFieldID.ISSUE); //签发机关
                    final String period = mApi.TR_GetOCRFieldStringBuf(TFieldID.PERIOD);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // An empty issuing authority reports all nulls. A null issue fails
                            // this equals test and is forwarded as is.
                            if ("".equals(issue))
                                cardCallback.onIDBackResult(null, null, null);
                            else
                                cardCallback.onIDBackResult(issue, period, null);
                        }
                    });

                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            cardCallback.onIDFrontResult(null, null, null, null, null, null, null);
                        }
                    });

                }

            }
        }).start();
    }

    /**
     * Engine fixed to TIDCARD2; returns the full OCR text, or null on a refused setting or a
     * failed load. The async caller then reads per-field values from the same engine.
     */
    private String decodeTIDCARD2ByPath(String picPath, TRECAPI mApi) {
        // 设置检测引擎，本例演示身份证识别
        TStatus status = TStatus.TR_FAIL;
        mApi.TR_SetSupportEngine(TengineID.TIDCARD2);
        status = mApi.TR_SetParam(TParam.T_SET_RECMODE, 1);
        // 启用识别头像功能
        if (status == TStatus.TR_OK) {
            status = mApi.TR_SetParam(TParam.T_SET_HEADIMG, 1);
        }
        if (status != TStatus.TR_OK) {
            Log.i(TAG, "引擎不支持");
            return null;
        }
        status = mApi.TR_LoadImage(picPath);
        if (status != TStatus.TR_OK) {
            Log.i(TAG, "图片加载失败");
            return null;
        }
        status = mApi.TR_RECOCR();
        mApi.TR_FreeImage();
        String num = mApi.TR_GetOCRStringBuf();
        String name = mApi.TR_GetOCRFieldStringBuf(TFieldID.NAME);
        // 获取输出人像图片内容
        byte[] headImgBuf = mApi.TR_GetHeadImgBuf();
        int nHeadImgLen = mApi.TR_GetHeadImgBufSize();
        if (nHeadImgLen > 0 && headImgBuf != null && headImgBuf.length > 0) {
            // 将原始数据转为bitmap
            Bitmap receiveImg = BitmapFactory.decodeByteArray(headImgBuf, 0,
                    nHeadImgLen);
        }
        return num;
    }

    /**
     * Unlike the ID-card path, the bank fields are read from the engine before the null-callback
     * check and without looking at the decode result.
     */
    public void decodeTIDBANKByPath(final String picPath, final TRECAPI mApi, final BankCardCallback cardCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                decodeTIDBANKByPath(picPath, mApi);
                final String bankNumber = mApi.TR_GetOCRFieldStringBuf(TFieldID.TBANK_NUM);  //银行编号
                final String bankName = mApi.TR_GetOCRFieldStringBuf(TFieldID.TBANK_NAME);  //银行名称
                final String orgCode = mApi.TR_GetOCRFieldStringBuf(TFieldID.TBANK_ORGCODE); //机构代号
                final String cardName = mApi.TR_GetOCRFieldStringBuf(TFieldID.TBANK_CARD_NAME); //银行卡名称
                final String cardClass = mApi.TR_GetOCRFieldStringBuf(TFieldID.TBANK_CLASS); //银行卡类型

                if (cardCallback == null)
                    return;

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty bank name or number reports all nulls. Null values fail these
                        // equals tests and are passed through unchanged.
                        if ("".equals(bankName) || "".equals(bankNumber)) {
                            cardCallback.onBankResult(null, null, null, null, null, null);
                        } else {
                            cardCallback.onBankResult(bankNumber, bankName, orgCode, cardName, cardClass, null);
                        }
                    }
                });

            }
        }).start();
    }

    /**
     * Engine fixed to TIDBANK. The head-image setting is still applied, and decoding goes on only
     * when it and the recognition mode are both accepted.
     */
    private String decodeTIDBANKByPath(String picPath, TRECAPI mApi) {
        // 设置检测引擎，本例演示银行卡识别
        TStatus status = TStatus.TR_FAIL;
        mApi.TR_SetSupportEngine(TengineID.TIDBANK);
        status = mApi.TR_SetParam(TParam.T_SET_RECMODE, 1);
        // 启用识别头像功能
        if (status == TStatus.TR_OK) {
            status = mApi.TR_SetParam(TParam.T_SET_HEADIMG, 1);
        }
        if (status != TStatus.TR_OK) {
            Log.i(TAG, "引擎不支持");
            return null;
        }
        status = mApi.TR_LoadImage(picPath);
        if (status != TStatus.TR_OK) {
            Log.i(TAG, "图片加载失败");
            return null;
        }
        status = mApi.TR_RECOCR();
        mApi.TR_FreeImage();
        String num = mApi.TR_GetOCRStringBuf();
        String name = mApi.TR_GetOCRFieldStringBuf(TFieldID.NAME);
        // 获取输出人像图片内容
        byte[] headImgBuf = mApi.TR_GetHeadImgBuf();
        int nHeadImgLen = mApi.TR_GetHeadImgBufSize();
        if (nHeadImgLen > 0 && headImgBuf != null && headImgBuf.length > 0) {
            // 将原始数据转为bitmap
            Bitmap receiveImg = BitmapFactory.decodeByteArray(headImgBuf, 0,
                    nHeadImgLen);
        }
        return num;
    }


}
