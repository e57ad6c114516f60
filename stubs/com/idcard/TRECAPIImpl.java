/* Stand-in for the TR (Turui) OCR engine SDK (not served by any registry): no recognition engine is present, so images load but recognition always fails with empty results. */
package com.idcard;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class TRECAPIImpl implements TRECAPI {

    private static final long serialVersionUID = 1L;

    private boolean imageLoaded;

    @Override
    public TStatus TR_StartUP(Context context, String timeKey) {
        return TStatus.TR_OK;
    }

    @Override
    public void TR_ClearUP() {
        imageLoaded = false;
    }

    @Override
    public String TR_GetEngineTimeKey() {
        return "";
    }

    @Override
    public TStatus TR_SetSupportEngine(TengineID engine) {
        return TStatus.TR_OK;
    }

    @Override
    public TStatus TR_SetParam(TParam param, int value) {
        return TStatus.TR_OK;
    }

    /** Succeeds only for a readable file. */
    @Override
    public TStatus TR_LoadImage(String path) {
        imageLoaded = path != null && new File(path).canRead();
        return imageLoaded ? TStatus.TR_OK : TStatus.TR_FAIL;
    }

    @Override
    public TStatus TR_LoadMemBitMap(Bitmap bitmap) {
        imageLoaded = bitmap != null;
        return imageLoaded ? TStatus.TR_OK : TStatus.TR_FAIL;
    }

    /** Without the native engine nothing is ever recognised. */
    @Override
    public TStatus TR_RECOCR() {
        return TStatus.TR_FAIL;
    }

    @Override
    public void TR_FreeImage() {
        imageLoaded = false;
    }

    @Override
    public String TR_GetOCRStringBuf() {
        return "";
    }

    @Override
    public String TR_GetOCRFieldStringBuf(TFieldID field) {
        return "";
    }

    @Override
    public byte[] TR_GetHeadImgBuf() {
        return new byte[0];
    }

    @Override
    public int TR_GetHeadImgBufSize() {
        return 0;
    }

    /** No card was recognised, so there is no card type. */
    @Override
    public TengineID TR_GetCardType() {
        return null;
    }
}
