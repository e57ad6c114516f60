/*
 * Runs a native face-liveness engine over camera frames with a one-frame pipeline. liveDetectInit
 * sizes two frame buffers and sets up the engine, channel 0 and the action list, and liveDetecting
 * is then called once per frame. Each call first joins the worker threads left by the previous
 * call and copies the status they wrote into shared fields into the caller's RetValueFromAlgo. It
 * then copies the new frame into one of the two buffers and starts two FaceDetectThread workers:
 * type 1 reads face rectangles from the current frame and type 2 reads liveness status from the
 * previous frame. What a caller receives therefore lags one call behind.
 */
package com.dravelin.CTID.facelivedetection.utils;

import android.content.Context;
import android.graphics.PointF;
import android.os.Debug;
import android.util.Log;

import com.dravelin.CTID.FaceSDK.FaceLiveDetect;
import com.dravelin.CTID.facedetectv1small.FaceDetect;
import com.dravelin.CTID.facedetectv1small.LiveDetect;
import com.dravelin.CTID.utilty.SharedPreferencesCTID;

import java.nio.ByteBuffer;

public class FaceLiveDetectWrapper {	
	public static final String[] methodInfos_CN = new String[]{
			"请凝视屏幕", 
			"请摇头", 
			"请点头", 
			"请向左转",  
			"请向右转",  
			"3D检测", 
			"空闲"};


	public static class RetValueFromAlgo {

		public boolean isLiveCheckPassed;
		public int statusSign;
		public int statusSkinColor;
		public int faceNum;
		public LiveDetect.THIDMovementLiveState movementLiveState;
		public int statusSign3D;
		public int mmovementLiveState;
	}

	public static class LiveDetectParamStruct
	{
		
		public int imageWidth  = 640;
		public int imageHeight = 480;
		public int MaxEyeDis   = 80;
		public int ProcessMaxFrames = 100;
	}

	static FaceLiveDetectWrapper mFaceLiveDetectWrapper;

	LiveDetect liveDetectSmall = new LiveDetect();

	private final String TAG = "FaceLiveDetectSDK";
	private final String TAG3 = "FaceLiveDetectSDK3";
	private final String TAG4 = "FaceLiveDetectSDK4";
	private final String TAG99 = "FaceLiveDetectSDK99";
	private final String TAG999 = "FaceLiveDetectSDK999";
	private final String TAG400 = "FaceLiveDetectSDK400";
	int nFaceNum = 0;


	LiveDetect.THIDFaceTrackData[] faceTrackData = new LiveDetect.THIDFaceTrackData[20];
	float[] fConfidence = new float[2];
	LiveDetect.THIDMovementType movementType = LiveDetect.THIDMovementType.KeepStill;
	LiveDetect.THIDMovementLiveState[] HIDMovementliveState = new LiveDetect.THIDMovementLiveState[2];

	
	private int prevLastWidth_ = 0;
	private int prevLastHeight_ = 0;

	
	private static final String TAG100 = "FaceLiveDetectSDK100";
	private static final String TAG500 = "FaceLiveDetectSDK500";
	/**
	 * Static flags that every worker reads when it chooses the save flag sent to the engine.
	 * setSensor and setStartSensor change them.
	 */
	private static boolean mSensor = false;
	private static boolean mStartSensor = false;

	/**
	 * Indexed by the status sign through showStatusTextInfo. Indices 2 and 11 are the two "passed"
	 * texts that run() checks.
	 */
	public static final String[] noteInfos_CN = new String[]{
			"请靠近", "请远离", "检测通过",
			"检测未通过", "检测异常", "无人脸", "无眼睛", "请点头","多人脸" ,"请摇头",
			"请凝视屏幕" ,
			"3D检测通过" ,
			"3D检测异常"	
		
			};
	Context per_context;

	public int liveDetectInit(Context context, LiveDetectParamStruct paramData, int[] methodIdx)
	{
		per_context = context;
		mIsLiveCheckPassed = false;
		nStatusSign = 0;
		
		prevLastWidth_ = paramData.imageWidth;
		prevLastHeight_ = paramData.imageHeight;

		// Size of a YUV420sp frame, for example 640*480*3/2 = 460800 bytes. The four spare bytes
		// make room for the frame tag that liveDetecting writes at index bufflen_.
		bufflen_ = prevLastWidth_ * prevLastHeight_ * 3 / 2;
		grayBuff_1 = new byte[bufflen_ + 4];
		grayBuff_2 = new byte[bufflen_ + 4];

		int nRet;
		int channel = 0;
		
		// The engine receives these values in the order width, height, max eye distance, max
		// frames. The literals are overwritten below.
		int[] liveParam = new int[] 
				{640, 480, 80, 100 };
	
		liveParam[0] = paramData.imageWidth;
		liveParam[1] = paramData.imageHeight;

		int nMaxColorSkinPersent = 80;

		liveParam[2] = paramData.MaxEyeDis;
		liveParam[3] = paramData.ProcessMaxFrames;

		 
		for (int i = 0; i < faceTrackData.length; i++) {
			faceTrackData[i] = new LiveDetect.THIDFaceTrackData();
		}
		// The second argument is the skin-colour percentage of 80. Any nonzero code is returned
		// unchanged and stops the rest of the setup.
		nRet = FaceLiveDetect.THIDInitLiveDetect(1, nMaxColorSkinPersent, liveParam);
		
		if (nRet != 0) {
			return nRet;
		}

		for (int i = 0; i < 0; i++) {
			liveDetectUninit();
			FaceLiveDetect.THIDInitLiveDetect(1, nMaxColorSkinPersent, liveParam);
			Log.e(TAG, "liveDetectInit Change" + i + " Width=" + paramData.imageWidth + " Height=" + paramData.imageHeight);

			long hm = Debug.getNativeHeapSize();
			Log.i(TAG, "NativeHeapSizeTotal:" + hm + "bytes");
			long hmf = Debug.getNativeHeapAllocatedSize();
			Log.i(TAG, "NativeAllocatedHeapSize:" + hmf + "bytes");
			long hsf = Debug.getNativeHeapFreeSize();
			Log.i(TAG, "NativeAllocatedFree:" + hsf + "bytes");
		}
		nRet = FaceLiveDetect.THIDInitLiveDetectChannel(channel, liveParam);
		if (nRet != 0) {
			return nRet;
		}

		// methodIdx must be non-empty and methodIdx[0] must be a valid enum ordinal, or this
		// lookup throws before the native call. movementType is updated even when THIDSetMethod
		// then fails.
		movementType = LiveDetect.THIDMovementType.values()[methodIdx[0]];
		nRet = FaceLiveDetect.THIDSetMethod(channel, methodIdx, methodIdx.length);

		return nRet;
	}

	/**
	 * Changes only the movement type that the workers send to the engine. The native method list
	 * stays as liveDetectInit or liveDetectResetMethod set it, and the return value is always 0.
	 */
	public int liveDetectSetMethod(int[] methodIdx)
	{

		int nRet1 = 0;
		movementType = LiveDetect.THIDMovementType.values()[methodIdx[0]];

		return nRet1;
	}

	public int liveDetectResetMethod(int[] methodIdx)
	{

		int channel = 0;
		int nRet = FaceLiveDetect.THIDSetMethod(channel, methodIdx, methodIdx.length);
		
		movementType = LiveDetect.THIDMovementType.values()[methodIdx[0]];
		
		return nRet;
	}

	public int liveDetectUninit()
	{
		int nRet = FaceLiveDetect.THIDUninitLiveDetect();
		return nRet;
	}

	/******************************************************************************************
	 * 将状态描述成文本信息以供显示
	 */
	public String showStatusTextInfo(int iStatusSign) {
		// iStatusSign must be in 0..12, the range of noteInfos_CN, or this throws.
		return noteInfos_CN[iStatusSign];
	}



	/**
	 * The two buffers alternate. A frame copied on call n goes to buffer n % 2, where the type-1
	 * worker reads it during that call and the type-2 worker reads it during call n+1.
	 */
	private byte[] grayBuff_1 = null;
	private byte[] grayBuff_2 = null;
	private int bufflen_ = 0;

	boolean isThreadWorking_ = false;
	private FaceDetectThread[] detectThread_ = new FaceDetectThread[2];

	private int ndetectCount = 0;
	int nThreadNum = 0;
	private int[] nRealfaceNum = new int[1];
	float lastGazeSign = -1;
	int lastStatus = 0;
	int nFlashToGazeObject = 0;
	int nStatusColor = 0;
	int nStatusMoveMent = 0;
	int nStatusSign = 0;
	int nStatusSign3D = 0;
	int nStatusSignTimes = 0;
	int nStatusSignTimesNod = 0;
	boolean nStatusstart = false;
	boolean nStatusstartOnly = false;
	boolean nStatusstartOnlyNod = false;
	boolean nDonzuostart = false;
	private LiveDetect.THIDMovementLiveState szStatusSign3D = LiveDetect.THIDMovementLiveState.NoError;

	public void liveDetecting(byte[] _data, RetValueFromAlgo result_out, FaceDetect.THIDFaceRect[] faceRect, PointF[] eyePoint)
	{
		faceDetcRect = faceRect;
		facePointDist = eyePoint;
		byte[][] grayBuff_tmp = new byte[2][];
		grayBuff_tmp[0] = grayBuff_1;
		grayBuff_tmp[1] = grayBuff_2;

		isThreadWorking_ = true;

		// _data must hold at least bufflen_ bytes, or ByteBuffer.get throws
		// BufferUnderflowException.
		ByteBuffer bbuffer = ByteBuffer.wrap(_data);

		// 等待处理线程jni函数处理完毕
		waitThreadDone();

		// 处理完毕,记录此次人脸跟踪结果 
		result_out.isLiveCheckPassed = mIsLiveCheckPassed;
		// These values were written by the workers started on the previous call. The join in
		// waitThreadDone makes those writes visible here.
		result_out.statusSign = nStatusSign;
		result_out.statusSkinColor = nStatusColor;
		result_out.mmovementLiveState = nStatusMoveMent;
		// nStatusMoveMent must be a valid ordinal of THIDMovementLiveState, or this throws.
		result_out.movementLiveState = LiveDetect.THIDMovementLiveState.values()[nStatusMoveMent];

		result_out.faceNum = nRealfaceNum[0];
		result_out.statusSign3D = szStatusSign3D.ordinal();
		
		Log.d(TAG, "waitThreadDone==Bad3DStructure.ordinal()");

		//  缓存 记录本帧
		bbuffer.get(grayBuff_tmp[ndetectCount % 2], 0, bufflen_);
		// Tags the frame with its call count modulo 100, so call 123 stores 23 just past the image
		// bytes.
		grayBuff_tmp[ndetectCount % 2][bufflen_] = (byte) (ndetectCount % 100);

		nThreadNum = 2;
		for (int i = 0; i < nThreadNum; ++i)
		{
			detectThread_[i] = new FaceDetectThread();
			// With nThreadNum at 2, thread 0 gets type 1 and buffer ndetectCount % 2, which is the
			// frame just copied, and thread 1 gets type 2 and the other buffer. For example, at
			// ndetectCount 3 thread 0 reads buffer 1 and thread 1 reads buffer 0, which holds
			// frame 2.
			detectThread_[i].setBuffer(grayBuff_tmp[(ndetectCount + i) % 2], i + (2 == nThreadNum ? 1 : 0));
			detectThread_[i].start();
			// 第一帧只启动一个线程
			if(ndetectCount ==0)
				break;
		}

		ndetectCount++;

	}

	class FaceDetectThread extends Thread
	{
		private int procType = 0;
		private byte[] mYuv420spBuff_ = null;

		/**
		 * Serves as both input and output for the native call: on input [0] holds the worker type,
		 * [1] the save flag and [2] the movement ordinal. The output layout depends on the type.
		 */
		int[] LD_result = new int[34];
		private final String TAG38 = "FaceLiveDetectSDK38";

		public void setBuffer(byte[] graybuff, int type)
		{
			mYuv420spBuff_ = graybuff;
			procType = type;
		}

		int FaceCheckfromSDK(byte[] imageData, int width, int height, int MaxFaceNum, int[] RealFaceNum,
				FaceDetect.THIDFaceRect[] faceRect, PointF[] facePointDists)
		{
			int[] mFaceRet = new int[4];
			LD_result[0] = procType;

			// The save flag is 3 only when the movement ordinal is 2, mSensor is true and
			// mStartSensor is false. Every other case sends 1.
			if (movementType.ordinal() == 2 && !mStartSensor && mSensor) {
				LD_result[1] = 3;// 开始保存
				Log.d(TAG100, "开始保存save=" + nStatusstart);
				Log.d(TAG400, "开始保存save=" + nStatusstart);
			} else {
				LD_result[1] = 1;// 停止保存
				Log.e(TAG100, "停止保存stop=" + nStatusstart);
			}
			
			LD_result[2] = movementType.ordinal();
			

			int nRet = FaceLiveDetect.THIDLiveDetectProcess(imageData, LD_result);
		

			if (nRet != 0) {
				Log.d(TAG, "JniLiveDetectProcess Error! nRet=" + nRet);
				return nRet;
			}

			FaceDetect.THIDFaceQualityScore faceValues = new FaceDetect.THIDFaceQualityScore();

			if (procType == 0 || 1 == procType) {
				Log.d(TAG, "JniLiveDetectProcesssuccess===1  nRet=" + nRet);
				// Type-1 output puts the face count in [2] and then uses four of every six ints
				// per face, from index i*6+3 to i*6+6. x is mirrored: with width 640, [i*6+3]=100
				// and [i*6+5]=300 give left 340 and right 540. Each faceRect[i] up to the count
				// must already be an object.
				RealFaceNum[0] = LD_result[2];
				for (int i = 0; i < RealFaceNum[0]; i++) {
					// 人脸框左右按图像宽度镜像
					if (faceRect != null) {
						faceRect[i].left = prevLastWidth_ - LD_result[i * 6 + 5];
						faceRect[i].top = LD_result[i * 6 + 4];
						faceRect[i].right = prevLastWidth_- LD_result[i * 6 + 3];
						faceRect[i].bottom = LD_result[i * 6 + 6];

						Log.d("FaceLiveDetectSDK30", "left =" + faceRect[i].left  + "top=" + faceRect[i].top + "right=" + faceRect[i].right + "bottom =" + faceRect[i].bottom);
						mFaceRet[0] = faceRect[i].left;
						mFaceRet[1] = faceRect[i].top;
						mFaceRet[2] = faceRect[i].right;
						mFaceRet[3] = faceRect[i].bottom;
					}
				}	
			}
			
			if (procType == 0 || 2 == procType) {
				Log.d(TAG, "JniLiveDetectProcesssuccess===2  nRet=" + nRet);

				// Type-2 output: [0] is the status sign indexing noteInfos_CN, [1] the skin
				// colour, [2] the movement-state ordinal and [3] the 3D-state ordinal.
				nStatusSign = LD_result[0];
				nStatusColor = LD_result[1];
				nStatusMoveMent = LD_result[2];
				Log.d("FaceLiveDetectSDK38", "nStatusSign=" + nStatusSign);
				szStatusSign3D = LiveDetect.THIDMovementLiveState.values()[LD_result[3]];

				if (eyeMoveHintNoe != movementType.ordinal()) {
					eyeMoveHintNoe = movementType.ordinal();
					Log.i(TAG100, "movementType.ordinal()=" + movementType.ordinal());
				}
				
				// For movement ordinal 5 while the 3D state is not yet final, one extra native
				// pass runs with flag 6. A final result is stored under "szStatusSign3D" ("1" for
				// Bad3DStructure, "2" for IsLive) and returned at once. Otherwise the state resets
				// to NoError and the worker sleeps 500 ms, which delays the next liveDetecting
				// call when it joins this thread.
				if (movementType.ordinal() == 5 && (szStatusSign3D != LiveDetect.THIDMovementLiveState.Bad3DStructure && szStatusSign3D != LiveDetect.THIDMovementLiveState.IsLive)  ) {
					Log.d(TAG32, "3DDetect2 3D校验开始");

					nNeed3DPreperCntTime = nNeed3DPreperCntTime + 1;

					for (int nT = 0; nT < 1; nT++) {
						LD_result[0] = procType;
						LD_result[1] = 6;
						LD_result[2] = movementType.ordinal();

						nRet = FaceLiveDetect.THIDLiveDetectProcess(imageData, LD_result);
						szStatusSign3D = LiveDetect.THIDMovementLiveState.values()[LD_result[3]];
						if (szStatusSign3D == LiveDetect.THIDMovementLiveState.Bad3DStructure) {
							Log.d(TAG32, "3DDetect2 3D校验异常222");
							SharedPreferencesCTID.setHeaderPath(per_context, "szStatusSign3D", "1");
							return nRet;
						} else if (szStatusSign3D == LiveDetect.THIDMovementLiveState.IsLive) {
							Log.d(TAG32, "3DDetect2 3D校验通过2222");
							SharedPreferencesCTID.setHeaderPath(per_context, "szStatusSign3D", "2");
							return nRet;
						} else {
							szStatusSign3D = LiveDetect.THIDMovementLiveState.NoError;

							Log.d(TAG32, "3DDetect2 3DDetect 3D进行中");
						}

					

						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

				} 
			}

			return nRet;
		}

		@Override
		public void run()
		{
			// Frame size comes from liveDetectInit, so buffers filled by liveDetecting must match
			// it.
			int width = prevLastWidth_;
			int height = prevLastHeight_;

			if (mYuv420spBuff_ != null) {
				
				FaceCheckfromSDK(mYuv420spBuff_, width, height, MAX_FACE, nRealfaceNum, faceDetcRect, facePointDist);


				// Once set, mIsLiveCheckPassed stays true until liveDetectInit clears it, so a
				// single passing frame is enough.
				eyeMoveHint = nStatusColor * 1000;
                if (2 == nStatusSign || 11 == nStatusSign) // 单人真人活体校验通过
                {
                    mIsLiveCheckPassed = true;
                }
			}


			isThreadWorking_ = false;
		}

	}

	private static final int MAX_FACE = 10;
	private PointF[] facePointDist = new PointF[MAX_FACE];
	private FaceDetect.THIDFaceRect[] faceDetcRect = new FaceDetect.THIDFaceRect[MAX_FACE];

	/**
	 * Written by worker threads and read by liveDetecting only after the join.
	 */
	private boolean mIsLiveCheckPassed = false; // 保存活体状态

	/** 等待检测线程返回的结果 */
	private void waitThreadDone()
	{
		// Joins only threads from the previous call that are still alive. nThreadNum is 0 before
		// the first liveDetecting call, so nothing is waited on then. If the join is interrupted,
		// the trace is printed and the loop moves on without waiting for that thread.
		for (int i = 0; i < nThreadNum; ++i)
		{
			if (detectThread_[i] != null && detectThread_[i].isAlive())
			{
				try
				{
					detectThread_[i].join();
					detectThread_[i] = null;

				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}

	}

	private int eyeMoveHint = 0;
	private int eyeMoveHintNoe = -1;
	private int nNeed3DPreperCnt = 0;
	private int nNeed3DPreperCntTime = 0;
	private final String TAG23 = "FaceLiveDetectSDK23";

	private final String TAG28 = "FaceLiveDetectSDK28";

	private final String TAG29 = "FaceLiveDetectSDK29";
	private final String TAG30 = "FaceLiveDetectSDK30";

	private final String TAG31 = "FaceLiveDetectSDK31";

	private final String TAG32 = "FaceLiveDetectSDK32";

	/**
	 * Creates one shared instance on the first call and returns that same instance afterwards.
	 */
	public static FaceLiveDetectWrapper getInstance() {
		if (mFaceLiveDetectWrapper == null) {
			mFaceLiveDetectWrapper = new FaceLiveDetectWrapper();
		}

		return mFaceLiveDetectWrapper;
	}

	/**
	 * Static, so the change applies to every instance and is seen by the next worker run.
	 */
	public static void setSensor(boolean value) {
		Log.d(TAG100, "开始缓存" + value);
		FaceLiveDetectWrapper.mSensor = value;
	}
	public static void setStartSensor(boolean value) {
		Log.d(TAG100, "停止缓存" + value);
		FaceLiveDetectWrapper.mStartSensor = value;
	}
}
