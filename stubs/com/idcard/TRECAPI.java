/* Stand-in for the TR (Turui) OCR engine SDK (not served by any registry): the engine interface; Serializable because it travels in Intent extras. */
package com.idcard;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.Serializable;

public interface TRECAPI extends Serializable {

    TStatus TR_StartUP(Context context, String timeKey);

    void TR_ClearUP();

    String TR_GetEngineTimeKey();

    TStatus TR_SetSupportEngine(TengineID engine);

    TStatus TR_SetParam(TParam param, int value);

    TStatus TR_LoadImage(String path);

    TStatus TR_LoadMemBitMap(Bitmap bitmap);

    TStatus TR_RECOCR();

    void TR_FreeImage();

    String TR_GetOCRStringBuf();

    String TR_GetOCRFieldStringBuf(TFieldID field);

    byte[] TR_GetHeadImgBuf();

    int TR_GetHeadImgBufSize();

    TengineID TR_GetCardType();
}
