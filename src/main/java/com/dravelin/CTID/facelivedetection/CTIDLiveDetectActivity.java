/*
 * Runs a camera-based face liveness check and returns to the calling activity either a cropped
 * face photo with a thumbnail or a failure code. Each 640x480 preview frame goes to
 * onPreviewFrame, which first applies a phone-tilt gate fed by SensorManagerHelper. A guide phase
 * follows: qualityCheckForGuide looks for one face inside a fixed box with enough light and keeps
 * the three best-scored frames. A movement phase then starts when the nod audio prompt ends, and
 * FaceLiveDetectWrapper must report three successful steps. On success the best stored frame is
 * saved through FileUtils and its face is found again and cropped in getFaceCutImage. The result
 * is only set when the pass sound completes. Most state lives in shared fields that the frame
 * callback, the mHandler2 state machine, the sensor listeners and three timer classes read and
 * write, so the order of these callbacks matters.
 */
package com.dravelin.CTID.facelivedetection;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravelin.CTID.facedetectv1small.BlurDetect;
import com.dravelin.CTID.facedetectv1small.EyeLocate;
import com.dravelin.CTID.facedetectv1small.FaceDetect;
import com.dravelin.CTID.facedetectv1small.IllumineDetect;
import com.dravelin.CTID.facedetectv1small.LiveDetect;
import com.dravelin.CTID.facelivedetection.data.LiveCheckResultModel;
import com.dravelin.CTID.facelivedetection.utils.FaceLiveDetectWrapper;
import com.dravelin.CTID.facelivedetection.utils.FileUtils;
import com.dravelin.CTID.facelivedetection.utils.LogUtil;
import com.dravelin.CTID.facelivedetection.utils.LogcatFileManager;
import com.dravelin.CTID.facelivedetection.utils.SdUtils;
import com.dravelin.CTID.facelivedetection.utils.StringUtils;
import com.dravelin.CTID.facelivedetection.utils.TimeUtils;
import com.dravelin.CTID.facelivedetection.view.BaseSurfaceView;
import com.dravelin.CTID.matching.UvcInputAPI;
import com.dravelin.CTID.utilty.MediaScanner;
import com.dravelin.CTID.utilty.SensorManagerHelper;
import com.dravelin.CTID.utilty.SurfaceDraw;
import com.dravelin.CTID.utilty.ToolsUtilty;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

/**
 * Implements the surface, preview-frame and autofocus callbacks itself, so the same instance goes
 * to SurfaceHolder.addCallback and to the camera in startPreViewnew. The Handler.Callback side
 * backs mHandler, which timer ticks use to reach the UI thread.
 */
@SuppressLint({ "HandlerLeak", "InlinedApi" })
@TargetApi(9)
public class CTIDLiveDetectActivity extends Activity implements
		SurfaceHolder.Callback, Camera.PreviewCallback, Camera.AutoFocusCallback,
		Handler.Callback {

	private static final String TAG67 = "FaceLiveDetectSDK67";
	// Face boxes from the latest guide-phase detection. They are reallocated with 20 entries on
	// every call to qualityCheckForGuide, and entry 0 is read back for the quality score and for
	// the guide-box test.
	private FaceDetect.THIDFaceRect rect[] = null;

	private static final int STATE_START = 1;
	private static final int STATE_STOP = 2;
	// Message code that advances the mHandler2 state machine; its value is 1, the only case that
	// handler acts on.
	private static final int STATE_START2 = 1;
	private static final int STATE_STOP2 = 2;
	private static final int STATE_ERTICAL = 3;
	// Sent to mHandler2 after the second and third count images; it falls to the default branch
	// there, so it changes nothing.
	private static final int STOP_ANIML = 4;
	private static final int MRECHECK_GRAE_TIME = 2;
	private static final int MRECHECK_GRAE_TIME_SHANK = 2;
	private MediaScanner mMediaScanner;
	// Tilt prompt players are static, so they outlive one instance. relseMediaPlayer releases them
	// and sets them back to null, unlike the other players.
	static MediaPlayer mediaPlayeruphone;
	static MediaPlayer mediaPlayerdownphone;

	MediaPlayer mediaPlayerFaceInSides;
	MediaPlayer mediaPlayergaze;
	MediaPlayer mediaPlayernod;
	MediaPlayer mediaPlayernodJust;
	MediaPlayer mediaPlayerpass;
	MediaPlayer mediaPlayershake;
	private MediaPlayer mediaplayer;

	private static final int TIME_COUNT_ONE = 22;
	private static final int TIME_COUNT_SECOND = 33;
	private LinearLayout ll_left, ll_right;
	private LogcatFileManager log;

	// Static so that the static initSdk can reach it. onCreate must assign it before initLiveSdk
	// runs, and every frame of both phases is passed through it.
	private static FaceLiveDetectWrapper liveDetProc = null;

	private String tipTxt;
	private int preTxtIndex;
	private int txtIndex;
	private int preFps, fps;
	private int timeConsuming;

	private Handler mHandler;
	private int mTxtColor;

	// SurfceView
	private SurfaceHolder mSurfaceHolder;
	private SurfaceView mSurfaceView;
	private SurfaceDraw mSurfaceRect = null;
	private ImageView imgcw, imgsh;
	private Resources mResources;
	// TextView
	private TextView mInfoTv;
	private static final int MRECHECK_TIME = 100;
	// 标题、文字指示、错误指示
	private TextView txtTitle, txtGuide;
	private TextView txtMessage;
	int NOFACECOUNTBad3D = 1;
	int nofaceNumBad3D = 0;
	int nofaceNumNew = 0;

	private LinearLayout llMessage, llTitle;
	private LinearLayout llShake, llNod, ll_gaze;
	private ImageView imgVolume;

	private int totalGuideTime;
	private int currentGuideTime;
	private int mMouthMaxNum;// 张嘴最大次数
	private int mShakeHeadMaxNum;// 摇头最大次数
	private int mTotalMaxNum;// 总的动作合法次数
	private int mProcessMaxNum;

	private int totalLiveCount;
	private int liveDetectPassedNum; // 活体检测通过的动作个数
	// Frame limits for the movement phase: a run fails once more than 8 frames with no face, or
	// with several faces, have been seen since the last single-face frame. The ninth such frame
	// therefore ends it.
	private static int NOFACECOUNTNEW = 0;
	private static int NOFACECOUNT = 8;
	private static int LOTSFACECOUNT = 8;
	private int saveDataStrategy; // 保存图片策略
	private int sleepTime;
	private boolean isMessageDealable;
	private boolean isLivePassed; // 活体检测是否都有通过
	private boolean isPicPassed;

	private boolean isGuidePassed; // 指示是否通过

	private boolean isSavePic; // 是否保存图片

	// Set by onPause and by the back key. While set, mHandler2 does not enter its nod-prompt
	// stage.
	private boolean isPause; // 是否已暂停
	private boolean isLiveDetectable;
	private boolean isCountDownDialogShowing;

	// Set true in setDefaultValue, so every preview frame is mirrored from the start.
	private boolean isNeedMirror; // 图片是否需要镜像处理
	private boolean isNeedFlip; // 图片是否需要翻转
	private boolean isLiveThreadRunning;
	private boolean isLiveThreadHasRet;
	private boolean isCurTaskOver;
	private boolean isProgressRun;
	private boolean isProgressOver;
	private Thread threadForProgress;
	private ProgressDialog progressDialog; // 加载提示框
	private boolean isSaveYuv;

	private boolean isSelfCall;
	private int mCameraSize;
	private boolean isShowResult;
	private Bitmap mCallbackBitmap;
	Bitmap newBitmapsuo, newbitmap;
	String sdPath = null;
	boolean isOnly = true;
	boolean isFinished = false;
	boolean face = true;
	int mCountTime = 0;
	private String picPath;
	private int totalTimeConsuming;
	private long lastUpdateTime;

	// Master switch for frame processing. Every terminal path clears it, the third movement
	// success clears it, and surfaceChanged and the nod-prompt completion set it again.
	boolean isLiveDetectstart = true;
	// True until the guide phase passes. While true, a tilt reading of 9 or less blocks frame
	// processing and shows the keep-upright prompt.
	boolean isLiveDetectstartsecond = true;

	// mtype counts guide frames that met the box and light test; miiimuTime counts the dark frames
	// already let through.
	private int mtype, mRectSize, mTxtSize, miiimuTime;
	private int type;
	// mCount2 is the current stage of the mHandler2 sequence, from 0 to 4.
	private int mCount, mCount2;
	private int mCircleColor, mPointNum, mPosNum, mRecordVideo;
	private float mMaxBlur;
	float f;
	// Movement code last given to the wrapper: -100 before the surface exists, 6 after
	// surfaceCreated, 2 once the nod prompt ends, then the value from positionstwo for each step.
	// The values 0, 1 and 2 also choose which prompt view slides out on failure, and the shake
	// listener only samples while the code is 2.
	int mMothe = -100;
	// Movement steps passed. Reaching 1 switches to the second prompt, and reaching 3 completes
	// the live phase.
	int nSuccessCnt = 0;
	int mCountGreazTimeShank = 0;

	private TextView iiiumine_tv_s, iiiumine_tv;
	private SensorManagerHelper sensorHelper;
	private Bitmap mNoFaceTooLack;
	int mCountGreazTime = 0;
	// mDontGuaderStart keeps the guide check running on every frame. mHandler2 clears it at its
	// last stage, which ends the sampling of guide frames.
	boolean mDontGuader = true;
	boolean mDontGuaderStart = true;
	private int mColorRed, mColorGreen, mColorBlue;
	private String GENFILEPATH = ToolsUtilty.getNormalSDCardPath()
			+ "/MobileFARS";
	Bitmap dealedBitmap = null;
	// Decoded pictures that mFileCallback delivers after the pass, newest last, capped at five.
	// Index 0 is the one cropped for the result, and index 1 is the fallback when no face is found
	// in it.
	private ArrayList<Bitmap> mBitmapList = null;
	// mByteLastPass and mfloatScore are parallel stores of up to three guide frames and their
	// quality scores, with the same index in both. qualityCheckForGuide fills them and replaces
	// the lowest score, and the nod-prompt completion picks the best and second best.
	private ArrayList<byte[]> mByteLastPass = null;
	private float[] mfloatScore = null;
	byte[] GayRawData = null;
	// Preallocated output slots, ten of each, that liveDetecting fills with landmark points and
	// face boxes. onCreate fills the null entries with objects before the first frame.
	private PointF[] facePointDist = new PointF[10];
	private FaceDetect.THIDFaceRect[] faceDetcRect = new FaceDetect.THIDFaceRect[10];
	// Latest value from onGraze. It starts at 0, so every frame is held back by the 9-or-less tilt
	// gate until the first sensor event arrives.
	float mSign = 0;
	float mSign2 = 0;
	int dr = 0;
	int faceNum = 0;
	// 3D status from the wrapper, compared against LiveDetect.THIDMovementLiveState ordinals.
	// Bad3DStructure ends the run.
	int nStatusSign3D = 7;
	int nofaceNum = 0;
	private int UPTATE_INTERVAL_TIME = 500;
	private int UPTATE_INTERVAL_TIME_NEW = 0;
	int lotsfaceNum = 0;
	// Frame counter for the movement-code-5 vote in onPreviewFrame. An IsLive status forces it to
	// 11 so that the later test of 5 or more passes.
	int lotsfaceNumNew3D = 0;
	int nStatusSign = 0;
	int nStatusSignlook = 0;
	// True until the first step succeeds. Only then is a nod step also checked against the sensor
	// swing from getLiminalValue.
	private boolean nStatusSignlookN = true;
	private int fpdess, fpss, fpdes;
	int nStatusSignlookCount = 0;
	int mStatusSignT2;
	private static float lasttop = 0;
	boolean delecteNext = true;
	boolean isStartSound = false;
	// Sliding window of the last 20 readings from onShake, collected only while mMothe is 2 and
	// mContinuous holds. getLiminalValue reads it to judge the nod movement.
	ArrayList<Double> sensorValues = new ArrayList<Double>();
	private boolean startsound = false;
	int ntimes = 0;

	// True while the run is open. Every terminal path clears it before calling finishActivity, so
	// the onPause that follows finish does not run finishActivity a second time.
	boolean delecte = true;
	private boolean isSetMoeth = true;
	private float SENSOR_G = (float) 9.6;
	private static float lasttopCount1 = 0;
	private static float lasttopCount2 = 0;
	private int senvlaueNum = 0;
	private float sensorSum = 0;
	private float preSensor = 0;
	private int sensorCount = 0;

	private IllumineDetect LightDect = null;
	private FaceDetect faceDetectSDK = null;
	private BlurDetect mBlurDetect = null;

	// Cleared at the first successful step, which stops new readings from entering sensorValues.
	boolean mContinuous = true;

	int insoun = -100;
	// Previous onShake reading, updated on every event in any mode, so the 0.3 jump test compares
	// consecutive readings.
	double mDothe = -100;

	// One-shot flag that lets onShake report the first large sensor jump to the wrapper only once.
	boolean mIsStartSavedisplacement = true;

	private Vibrator vibrator = null;

	boolean mIsBack = false;
	boolean mIsHuChi = false;

	private Random random = new Random();
	int positions[] = new int[] { 0, 1, 2 };

	// Movement plan by step. Index 0 is always 2, the nod shown at start. onCreate sets index 1 to
	// 1 or 2 with even odds. Index 2 is the Movement3D ordinal, applied for the third step.
	int positionstwo[] = new int[] { 2, 1,
			LiveDetect.THIDMovementType.Movement3D.ordinal() };

	// Fisher-Yates shuffle of positions in place: from the last slot down, each slot swaps with a
	// random slot at or before it. For three entries, index 2 swaps with one of 0..2, index 1 with
	// 0..1, and index 0 with itself.
	public void changePosition() {
		for (int index = positions.length - 1; index >= 0; index--) {
			exchange(random.nextInt(index + 1), index);
		}
	}

	private void exchange(int indexA, int indexB) {
		int temp = positions[indexA];
		positions[indexA] = positions[indexB];
		positions[indexB] = temp;
	}

	int menthedsandy = -1;
	int mSaveBitmapIndex = 0;
	// Number of guide frames kept. It must not exceed the length of mfloatScore, which onCreate
	// allocates with 3.
	int SAVE_YAWANGLE_PIC_MAX_NUM = 3;
	private static final String TAG28 = "FaceLiveDetectSDK28";
	private static final String TAG32 = "FaceLiveDetectSDK32";
	private static final String TAG37 = "FaceLiveDetectSDK37";
	private static final String TAG42 = "FaceLiveDetectSDK42";
	private static final String TAG88 = "FaceLiveDetectSDK88";
	private String BESTPICFILEPATH = "";
	private String BESTPICFILEPATHSUO = "";
	private String BESTPICPATH = "";
	private int mSaveBitmapIndexd;
	int mSavePicTime = 0, mSavePicBestIndex = 0, mSavePicBestIndexS = 0;
	private int mLookTime = 19;

	// Cleared when setExtraForIntent starts the pass sound, so finishActivity leaves the activity
	// open. That sound's completion listener then sets the success result and finishes.
	private boolean mFinsh = true;

	private String mIsSpeakPassRezion = "";

	ArrayList<Float> accValues = new ArrayList<Float>();
	boolean isShake = false;

	private HashMap<String, LiveCheckResultModel> retMap = new HashMap<String, LiveCheckResultModel>();

	// Forwards a BaseSurfaceView result to mHandler as message 6008.
	BaseSurfaceView.BaseSurfaceViewCallback mBaseSurfaceViewCallback = new BaseSurfaceView.BaseSurfaceViewCallback() {
		@Override
		public void onResult(int ret) {
			mHandler.sendEmptyMessage(6008);
		}
	};

	// Sets things up in a fixed order: the waiting views and handler first, then buffers, the
	// detection wrapper, file paths, the sensor listener and the movement plan. The detectors,
	// sounds, views and live SDK are only initialised when a camera feature and storage are
	// present. The camera itself opens later, in surfaceCreated.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ToolsUtilty.getResIdByTypeAndName(CTIDLiveDetectActivity.this,
				"layout", "ctid_activity_livedetect"));

		// initView2 is the only place the count images and mRelativeLayout_show are looked up, so
		// it must run before anything uses them.
		initView2();
		mHandler = new Handler(this);

		// Buffers for guide frames, their three scores and the result pictures. They are created
		// here, before any callback can fill them.
		mBitmapList = new ArrayList<Bitmap>();
		mByteLastPass = new ArrayList<byte[]>();
		mfloatScore = new float[3];
		mSurfaceRect = (SurfaceDraw) findViewById(ToolsUtilty.getResIdByTypeAndName(
				CTIDLiveDetectActivity.this, "id", "surfaceView01"));
		if (mSurfaceRect != null) {
			mSurfaceRect.setZOrderOnTop(true);
		}

		// Each new activity instance replaces the static wrapper with a fresh one.
		liveDetProc = new FaceLiveDetectWrapper();
		cachePath = getCacheDir().getPath();

		mMediaScanner = new MediaScanner(this);
		// The cropped result and its thumbnail are written to fixed names in the app cache and
		// read back in getFaceCutImage. Both files are deleted when the activity finishes.
		BESTPICFILEPATH = cachePath + "/bestPic" + ".jpg";
		BESTPICFILEPATHSUO = cachePath + "/bestPicsuo" + ".jpg";
		sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();

		changePosition();
		for (int i = 0; i < facePointDist.length; i++) {
			facePointDist[i] = new PointF();
		}
		for (int i = 0; i < faceDetcRect.length; i++) {
			faceDetcRect[i] = new FaceDetect.THIDFaceRect();
		}
		// Time-formatted folder name shared by this run's log file and picture directory.
		BESTPICPATH = TimeUtils.getDateFormat(3);
		File file = Environment.getExternalStorageDirectory();

		sensorHelper = new SensorManagerHelper(this);
		sensorHelper.setOnShakeListener(new SensorManagerHelper.OnShakeListener() {

			// Stores the tilt reading and repeats the keep-upright prompt from onPreviewFrame, so
			// the prompt can appear between frames. The text only starts animating when it is not
			// already visible.
			@Override
			public void onGraze(float mspee) {

				mSign = mspee;
				mSign2++;
				Log.d(TAG66, "mspee=" + mspee);

				if (mSign <= 9 && isLiveDetectstartsecond) {
					if (!iiiumine_tv_s.isShown()) {
						iiiumine_tv_s.setVisibility(View.VISIBLE);
						iiiumine_tv_s.setText("请保持您的手机竖直");
						iiiumine_tv_s.startAnimation(animRock);// 开始动画
					}
				}

			}

			// Collects readings only during the nod step, before the first success. The first jump
			// of more than 0.3 between consecutive readings sets the wrapper's sensor flag, once.
			// For example, readings of 9.7 then 10.1 differ by 0.4 and set it.
			@Override
			public void onShake(double mspeed) {
				if (mMothe == 2 && mContinuous) {
					Log.d(TAG71, "mspee=" + mspeed);
					// Keeps the window at 20 readings by dropping the oldest before adding the new
					// one.
					if (sensorValues.size() < 20) {
						sensorValues.add(mspeed);
					} else {
						sensorValues.remove(0);
						sensorValues.add(mspeed);
					}

					if (Math.abs(mspeed - mDothe) > 0.3
							&& mIsStartSavedisplacement) {
						FaceLiveDetectWrapper.setSensor(true);

						Log.d(TAG400, "mspee=" + mspeed + "mMothe=" + mMothe);
						mIsStartSavedisplacement = false;
					}

				}

				mDothe = mspeed;
			}

		});

		// Reads the optional is_self_call and camera_size extras; with no extras both keep their
		// defaults.
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		getPalamFromBundle(bundle);

		if (log != null) {
			File file2 = Environment.getExternalStorageDirectory();
			String path2 = file2.getAbsolutePath();
			File mfile2 = new File((path2 + "/livedetect/pic") + "/"
					+ BESTPICPATH + "/");
			if (!mfile2.exists()) {
				mfile2.mkdirs();
			}
			log.start((mfile2.getAbsolutePath()) + "/" + "log" + (".txt"));
		}
		// Even odds for the second step: shake (1) or a second nod (2). Index 0 stays 2 either
		// way.
		if (Math.random() > 0.5) {
			positionstwo[0] = 2;
			positionstwo[1] = 1;

		} else {
			positionstwo[0] = 2;
			positionstwo[1] = 2;
		}

		Log.d(TAG32, "设置动作" + positionstwo[0] + positionstwo[1]
				+ positionstwo[2]);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		String picDir = (file.getAbsolutePath() + "/livedetect/pic") + "/"
				+ BESTPICPATH + "/";
		// Points FileUtils at this run's picture folder and restarts its save index at 0.
		FileUtils.setSpPath(picDir);
		FileUtils.setmSaveBitmapIndex(0);
		// Empties the cache folder, so result files left by an earlier run cannot be picked up.
		ToolsUtilty.deleteFilesByDirectory(getCacheDir());

		// The screen width in pixels sizes the preview in initView and the box overlay in
		// qualityCheckForGuide.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		widthPixels = metric.widthPixels; // 屏幕宽度（像素）
		heightPixels = metric.heightPixels; // 屏幕高度（像素）

		// Camera feature and storage are checked before any detector is created. On failure,
		// finishActivity returns the default reason 003, since nothing has changed mBadReason yet.
		if (checkCameraHardwarenew(CTIDLiveDetectActivity.this) == false) {// 检测相机
			Toast.makeText(this, "相机无法打开",
					Toast.LENGTH_SHORT).show();
			finishActivity();
		} else if (!SdUtils.isSDCardEnable()) {// 判断SD卡是否存在
			Toast.makeText(this, "sdk无法打开",
					Toast.LENGTH_SHORT).show();
			finishActivity();
		} else {

			// 初始化检测SDK
			inite();

			// inite, just above, has loaded the detectors and, if face detection started, the
			// sound players. The views, the prompt for positionstwo[0] (always 2) and the live SDK
			// set to that movement follow.
			FileUtils.init(this);

			// 初始化控件
			initView();

			// 显示动画
			showAnimDrawable(positionstwo[0]);

			// 初始化活体检测SDK
			initLiveSdk(positionstwo[0]);

			// Both wrapper sensor flags start false. onShake sets the first one, and the first
			// successful step sets the second.
			FaceLiveDetectWrapper.setSensor(false);
			FaceLiveDetectWrapper.setStartSensor(false);

		}

	}

	// Shows the prompt view for a movement code: 1 shake, 2 nod, 0 gaze. Gaze also starts a fresh
	// 20-second look timer. Any other code shows nothing.
	private void showAnimDrawable(int dex) {
		if (dex == 1) {
			llShake.setVisibility(View.VISIBLE);
		} else if (dex == 2) {
			llNod.setVisibility(View.VISIBLE);
		} else if (dex == 0) {
			mMyTimeCounttmlook = new MyTimeCounttmlook(20000, 1000);
			mMyTimeCounttmlook.start();
			ll_gaze.setVisibility(View.VISIBLE);
		}

	}

	FaceDetect.THIDFaceRect[] FaceRect;

	// Leaving the screen while the run is open ends it: timers stop and finishActivity returns
	// whatever mBadReason holds. When delecte is already false, a terminal path has already called
	// finishActivity and this does nothing.
	@Override
	protected void onPause() {
		super.onPause();
		if (delecte) {

			isSetMoeth = false;
			if (mMyTimeCounttm != null) {
				mMyTimeCounttm.cancel();
			}
			if (mMyTimeCounttmlook != null) {

				mMyTimeCounttmlook.cancel();
			}
			if (mMyTimeCount != null) {
				mMyTimeCount.cancel();
			}
			isPause = true;
			finishActivity();
		}

	}

	boolean isNod;

	// The camera was opened on the UI thread in surfaceCreated, so frames arrive on that thread
	// and this method can change views directly. Each 640x480 frame is mirrored, optionally
	// flipped, and then fed to the guide phase. Once isGuidePassed is set, frames go to the
	// movement phase instead.
	@Override
	public void onPreviewFrame(byte[] dataArrayIn, Camera camera) {
		Log.d(TAG32, "开始主线程");

		// Tilt gate: until the guide passes, a reading of 9 or less drops the frame and shows the
		// keep-upright prompt.
		if (mSign <= 9 && isLiveDetectstartsecond) {
			if (!iiiumine_tv_s.isShown()) {
				iiiumine_tv_s.setVisibility(View.VISIBLE);
				iiiumine_tv_s.setText("请保持您的手机竖直");
				iiiumine_tv_s.startAnimation(animRock);// 开始动画
				Log.d(TAG38, "mspee<8");
			}
		} else {
			if (isLiveDetectstart) {
				Log.d(TAG32, "开始主线程2");

				// The frame is transformed in place, so the detectors called below see the
				// mirrored data.
				mirroAndFlip(dataArrayIn, 640, 480);
				// Extra flip only when setCameraDisplayOrientationnew computed a display rotation
				// of 270. The sizes here are given as 480 by 640.
				if (mIsNeedFile) {
					UvcInputAPI.UVCYuvFlip(480, 640, dataArrayIn);
				}
				if (isGuidePassed) {
					Log.d(TAG200, "start2");
					// Movement phase. It runs until the third success sets isLivePassed.
					if (!isLivePassed) {
						mRelativeLayout_show.setVisibility(View.GONE);
						iiiumine_tv.setText("");
						FaceLiveDetectWrapper.RetValueFromAlgo result = new FaceLiveDetectWrapper.RetValueFromAlgo();
						// The wrapper fills result and writes into the preallocated faceDetcRect
						// and facePointDist slots.
						liveDetProc.liveDetecting(dataArrayIn, result,
								faceDetcRect, facePointDist);
						nStatusSign = result.statusSign;
						faceNum = result.faceNum;
						nStatusSign3D = result.statusSign3D;
						mStatusSignT2 = result.statusSkinColor;
						// Each check below ends the run at once: it stops all three timers, clears
						// delecte so onPause will not finish again, records a reason code and
						// returns. A bad 3D structure ends the run with 003 whatever the movement.
						if (LiveDetect.THIDMovementLiveState.Bad3DStructure.ordinal() == nStatusSign3D) {
							Log.d(TAG32, "图片攻击");
							Toast.makeText(getApplicationContext(), "图片攻击",
									Toast.LENGTH_LONG).show();
							isLiveDetectstart = false;
							isLivePassed = false;
							mMyTimeCounttm.cancel();
							mMyTimeCounttmlook.cancel();
							mMyTimeCount.stopTimer();
							delecte = false;
							mBadReason = "003";
							finishActivity();

							return;
						}

						// A continuity break slides out the current movement's prompt view and
						// ends with 003.
						if (LiveDetect.THIDMovementLiveState.BadContinuity == result.movementLiveState) {
							Log.d(TAG32, "连续性失败2");
							Log.d(TAG72, "连续性检测222失败");
							isLiveDetectstart = false;
							isLivePassed = false;
							if (mMothe == 0) {
								ll_gaze.startAnimation(animR2L_out1);
							} else if (mMothe == 1) {
								llShake.startAnimation(animR2L_out3);

							} else if (mMothe == 2) {
								llNod.startAnimation(animR2L_out2);
							}
							mMyTimeCounttm.cancel();
							mMyTimeCounttmlook.cancel();
							mMyTimeCount.stopTimer();
							ll_gaze.setVisibility(View.GONE);
							delecte = false;
							mBadReason = "003";
							finishActivity();

							return;
						} else {

							Log.d(TAG72, "连续性检测222");

						}

						// A bad skin-colour status ends the run the same way, also with 003.
						if (LiveDetect.THIDMovementLiveState.BadColor.ordinal() == result.statusSkinColor) {
							Log.d(TAG32, "肤色判断异常");

							isLiveDetectstart = false;
							isLivePassed = false;
							if (mMothe == 0) {
								ll_gaze.startAnimation(animR2L_out1);
							} else if (mMothe == 1) {
								llShake.startAnimation(animR2L_out3);

							} else if (mMothe == 2) {
								llNod.startAnimation(animR2L_out2);
							}
							mMyTimeCounttm.cancel();
							mMyTimeCounttmlook.cancel();
							mMyTimeCount.stopTimer();
							ll_gaze.setVisibility(View.GONE);
							delecte = false;
							mBadReason = "003";
							finishActivity();
							return;
						}

						// Frames with 0 faces and frames with more than 1 face each advance their
						// own counter, and only a single-face frame resets both. The counters
						// therefore count frames since the last single face, not strictly
						// consecutive frames of one kind. For example, 5 no-face, 3 multi-face and
						// then 4 more no-face frames bring nofaceNum to 9, and the run ends with
						// 001.
						if (faceNum == 0) {
							nofaceNum++;
							if (nofaceNum > NOFACECOUNT) {
								isLiveDetectstart = false;
								isLivePassed = false;
								// Slides out the prompt view for the current movement: 0 gaze, 1
								// shake, 2 nod. Any other code slides nothing out.
								if (mMothe == 0) {
									ll_gaze.startAnimation(animR2L_out1);
								} else if (mMothe == 1) {
									llShake.startAnimation(animR2L_out3);

								} else if (mMothe == 2) {
									llNod.startAnimation(animR2L_out2);
								}
								mMyTimeCounttm.cancel();
								mMyTimeCounttmlook.cancel();
								mMyTimeCount.stopTimer();
								ll_gaze.setVisibility(View.GONE);
								delecte = false;
								mBadReason = "001";
								finishActivity();
								return;
							}
						} else if (faceNum > 1) {
							lotsfaceNum++;
							if (lotsfaceNum > LOTSFACECOUNT) {
								isLiveDetectstart = false;
								isLivePassed = false;
								if (mMothe == 0) {
									ll_gaze.startAnimation(animR2L_out1);
								} else if (mMothe == 1) {
									llShake.startAnimation(animR2L_out3);

								} else if (mMothe == 2) {
									llNod.startAnimation(animR2L_out2);
								}
								mMyTimeCounttm.cancel();
								mMyTimeCounttmlook.cancel();
								mMyTimeCount.stopTimer();
								ll_gaze.setVisibility(View.GONE);
								delecte = false;
								mBadReason = "002";
								finishActivity();
								return;
							}

						} else {
							lotsfaceNum = 0;
							nofaceNum = 0;

							// Pause after the first success. That success clears isLiveDetectslown
							// and restarts mMyTimeCounttm at 20, so frames are dropped until its
							// first tick brings the count to 19, about one second later.
							if (!isLiveDetectslown) {
								if (mMyTimeCounttm.unFinished > 19) {
									Log.d(TAG300, "11111");
									return;
								}
							}

							// Cancelling stops the count where it stands, so after that first tick
							// the skip test above stays false.
							if (mMyTimeCounttm != null) {
								mMyTimeCounttm.cancel();
								Log.d(TAG300, "11111");
							}
							// Applies the next step's movement once per step. A passed step sets
							// delecteNext, and it is cleared here, so positionstwo[ntimes] reaches
							// the wrapper on the first single-face frame afterwards.
							if (ntimes >= 1) {
								if (delecteNext) {
									delecteNext = false;
									int[] methodIdx = { positionstwo[ntimes], 60,
											80, 100, 120, 3, 1 };
									mMothe = positionstwo[ntimes];
									liveDetProc.liveDetectSetMethod(methodIdx);
									Log.d(TAG32, "设置动作" + positionstwo[ntimes]);
								}

							}

							// Movement code 5 gets a short vote over at most five frames. An
							// IsLive status jumps the counter to 11 and passes. A NoError status
							// on the fourth frame ends the run with 003. For example, three
							// NoError frames return early with counts 1, 2 and 3, and the fourth
							// fails. Any other status waits for the next frame; once the counter
							// reaches 5, the test below treats the step as passed.
							if (mMothe == 5) {
								if (lotsfaceNumNew3D < 5) {
									lotsfaceNumNew3D = lotsfaceNumNew3D + 1;

									Log.d(TAG88, "liveDetectSetMethod2");

									if (nStatusSign3D == LiveDetect.THIDMovementLiveState.IsLive
											.ordinal()) {

										Log.d(TAG88, "通过");
										lotsfaceNumNew3D = 11;
									} else {
										if (nStatusSign3D == LiveDetect.THIDMovementLiveState.NoError
												.ordinal()
												&& lotsfaceNumNew3D == 4) {

											Log.d(TAG88, "默认图片攻击");
											Toast.makeText(
													getApplicationContext(),
													"默认图片攻击",
													Toast.LENGTH_LONG).show();
											isLiveDetectstart = false;
											isLivePassed = false;
											mMyTimeCounttm.cancel();
											mMyTimeCounttmlook.cancel();
											mMyTimeCount.stopTimer();
											delecte = false;
											mBadReason = "003";
											finishActivity();
											return;

										} else {
											if (nStatusSign3D != LiveDetect.THIDMovementLiveState.Bad3DStructure
													.ordinal()) {

												Log.d(TAG88, "再来一次"
														+ lotsfaceNumNew3D);
												return;

											}

										}

									}

								}

							}

							// A counter of 5 or more, reached by vote or forced to 11, signals
							// success through nStatusSignlook.
							if (lotsfaceNumNew3D >= 5) {
								nStatusSignlook = 2;
								Log.d(TAG88, "通过了");
							}

							// A step counts when the wrapper reports status 2 or the 3D vote
							// passed. Gaze steps (mMothe 0) are not counted here.
							if ((2 == nStatusSign) || (nStatusSignlook == 2)) {

								if (mMothe != 0) {
									mCountTime = 0;
									nStatusSignlook = 0;
									nofaceNumNew = 0;
									// The look timer is cancelled and replaced by a fresh
									// 20-second one that is not started.
									if (mMyTimeCounttmlook != null) {
										mMyTimeCounttmlook.cancel();
										mMyTimeCounttmlook = new MyTimeCounttmlook(
												20000, 1000);
									}
									// The first nod step also needs the phone to move:
									// getLiminalValue must give a swing of at least 2. Below that,
									// the status is overwritten with 7 and the frame is ignored,
									// so the user has to keep going.
									if (mMothe == 2 && nStatusSignlookN) {
										Double b = Math.abs(getLiminalValue());
										Log.i(TAG2, "b=" + b);
										Log.i("info1", b + "---------------------------"
														+ sensorValues.size());
										if (b < 2) {

											nStatusSign = 7;
											Log.i(TAG67, "=20");
											Log.i("info1", "活检不通过");
											mMothe = 2;
											Log.d(TAG71, "=20");
											return;
										}

										Log.d(TAG71, "=2");
										Log.i("info1", "通过");
										Log.i(TAG67, "活检通过");
									}
									nSuccessCnt++;
									// The third success ends the movement phase, and the
									// isLivePassed block below runs in this same frame.
									if (nSuccessCnt >= 3) {

										mMyTimeCount.stopTimer();
										isLiveDetectstart = false;
										isLivePassed = true;
									} else {
										// Not yet three: move to the next plan slot. The movement
										// itself switches on the next single-face frame through
										// delecteNext.
										ntimes++;
										delecteNext = true;
										// After the first success only: the tilt sounds are
										// released, the wrapper's start-sensor flag is set, sensor
										// sampling stops, the phone vibrates, the one-second pause
										// starts, and the prompt for positionstwo[1] slides in.
										if (nSuccessCnt == 1) {
											mediaPlayeruphone.release();
											mediaPlayerdownphone.release();

											FaceLiveDetectWrapper
													.setStartSensor(true);
											mContinuous = false;

											// Vibration pattern in milliseconds: wait 100, vibrate
											// 400, wait 100, vibrate 400. The -1 means it does not
											// repeat.
											long[] pattern = { 100, 400, 100,
													400 };
											vibrator.vibrate(pattern, -1);

											isLiveDetectslown = false;

											if (mMyTimeCounttm != null) {
												mMyTimeCounttm.cancel();
												mMyTimeCounttm = new MyTimeCounttm(
														20000, 1000);
												mMyTimeCounttm.start();
											}
											isLivePassed = false;

											if (ntimes != 0) {
												if (ntimes == 1) {

													if (positionstwo[0] == 0) {
														ll_gaze.startAnimation(animR2L_out1);

													} else if (positionstwo[0] == 1) {
														llShake.startAnimation(animR2L_out3);

													} else if (positionstwo[0] == 2) {
														llNod.startAnimation(animR2L_out2);

													}

													if (positionstwo[1] == 1) {
														llShake.setVisibility(View.VISIBLE);
														llShake.startAnimation(animR2L_in1);
														adShake.start();
														mediaPlayershake.start();

														txtMessage
																.setText("请缓慢摇头");

													} else if (positionstwo[1] == 2) {
														// A nod in the second step uses ll_right and its
														// frame animation rather than llNod.
														ll_right.setVisibility(View.VISIBLE);
														ll_right.startAnimation(animR2L_in1);
														adright.start();
														txtMessage
																.setText("请缓慢点头");
														// MediaPlayer.create already returns a prepared
														// player, so prepare can throw IllegalStateException
														// here. It is caught and start still runs.
														try {
															mediaPlayernodJust
																	.prepare();
														} catch (IllegalStateException e) {
															e.printStackTrace();
														} catch (IOException e) {
															e.printStackTrace();
														}
														mediaPlayernodJust
																.start();

													} else if (positionstwo[1] == 0) {
														mMyTimeCounttmlook = new MyTimeCounttmlook(
																20000, 1000);
														mMyTimeCounttmlook
																.start();
														ll_gaze.setVisibility(View.VISIBLE);
														ll_gaze.startAnimation(animR2L_in1);

														txtMessage
																.setText("请注视屏幕");
														try {
															mediaPlayergaze
																	.prepare();
														} catch (IllegalStateException e) {
															e.printStackTrace();
														} catch (IOException e) {
															e.printStackTrace();
														}
														mediaPlayergaze.start();

													}

													// Turns off the sensor swing check for later nod
													// steps and parks the wrapper in Idle until the next
													// frame applies positionstwo[1].
													nStatusSignlookN = false;
													int[] methodIdx = { LiveDetect.THIDMovementType.Idle
															.ordinal() };
													mMothe = LiveDetect.THIDMovementType.Idle
															.ordinal();

													Log.i("methodIdx=",
															LiveDetect.THIDMovementType.Idle
																	.ordinal()
																	+ "");
													liveDetProc
															.liveDetectSetMethod(methodIdx);
												}
											}

										}
									}
								}
							}
							// Counts processed single-face frames in the movement phase.
							fps++;
						}

					}

					// Result handling. The best guide frame, chosen when the nod prompt ended, is
					// saved through FileUtils with mFileCallback. If that slot is missing or null,
					// the run ends with 002.
					if (isLivePassed) {
						if (mByteLastPass.size() >= mSavePicBestIndex + 1) {
							if (mByteLastPass.get(mSavePicBestIndex) != null) {
								FileUtils.savePicByBlur(
										mByteLastPass.get(mSavePicBestIndex),
										mFileCallback);
								// Hides the second-step prompt, chosen by positionstwo[1]: 0 gaze,
								// 1 shake, 2 the right-hand nod view.
								if (positionstwo[1] == 0) {
									ll_gaze.setVisibility(View.GONE);
								} else if (positionstwo[1] == 1) {
									llShake.setVisibility(View.GONE);

								} else if (positionstwo[1] == 2) {
									ll_right.setVisibility(View.GONE);
								}

								txtMessage.setText("照片采集成功");
								ll_left.setVisibility(View.VISIBLE);
								ll_left.startAnimation(animR2L_out6);
								isLivePassed = true;
								mMyTimeCounttm.cancel();
								mMyTimeCounttmlook.cancel();
								mMyTimeCount.stopTimer();
								ll_gaze.setVisibility(View.GONE);
								delecte = false;
								// finishActivity then builds the result. When the crop succeeds,
								// it holds off finishing until the pass sound completes.
								finishActivity();
							} else {

								isLiveDetectstart = false;
								isLivePassed = false;
								if (mMothe == 0) {
									ll_gaze.startAnimation(animR2L_out1);
								} else if (mMothe == 1) {
									llShake.startAnimation(animR2L_out3);

								} else if (mMothe == 2) {
									llNod.startAnimation(animR2L_out2);
								}
								mMyTimeCounttm.cancel();
								mMyTimeCounttmlook.cancel();
								mMyTimeCount.stopTimer();
								ll_gaze.setVisibility(View.GONE);
								delecte = false;
								mBadReason = "002";
								finishActivity();
							}

						} else {

							isLiveDetectstart = false;
							isLivePassed = false;
							if (mMothe == 0) {
								ll_gaze.startAnimation(animR2L_out1);
							} else if (mMothe == 1) {
								llShake.startAnimation(animR2L_out3);

							} else if (mMothe == 2) {
								llNod.startAnimation(animR2L_out2);
							}
							mMyTimeCounttm.cancel();
							mMyTimeCounttmlook.cancel();
							mMyTimeCount.stopTimer();
							ll_gaze.setVisibility(View.GONE);
							delecte = false;
							mBadReason = "002";
							finishActivity();
						}

					}
				} else {
					// Guide phase. It hides the tilt prompt and still runs the wrapper on each
					// frame, so continuity can be checked once the guide has passed.
					Log.d(TAG35, "else");
					if (iiiumine_tv_s.isShown()) {
						iiiumine_tv_s.setVisibility(View.GONE);
						Log.d(TAG38, "开始引导6666");
					}
					FaceLiveDetectWrapper.RetValueFromAlgo result = new FaceLiveDetectWrapper.RetValueFromAlgo();
					liveDetProc.liveDetecting(dataArrayIn, result,
							faceDetcRect, facePointDist);
					nStatusSign = result.statusSign;
					faceNum = result.faceNum;
					nStatusSign3D = result.statusSign3D;

					mStatusSignT2 = result.statusSkinColor;

					// mIsNeedFileNew is on from the guide pass until the nod prompt ends; a
					// continuity break in that window ends the run with 003.
					if (mIsNeedFileNew) {
						Log.d(TAG72, "连续性检测" + faceNum);
						if (LiveDetect.THIDMovementLiveState.BadContinuity == result.movementLiveState) {
							Log.d(TAG72, "连续性失败1");
							isLiveDetectstart = false;
							isLivePassed = false;
							mMyTimeCounttm.cancel();
							mMyTimeCounttmlook.cancel();
							mMyTimeCount.stopTimer();
							ll_gaze.setVisibility(View.GONE);
							delecte = false;
							mBadReason = "003";
							finishActivity();
							return;
						}
					}

					// The guide check runs until mHandler2 reaches its last stage. The fixed box
					// 210,150,300,500 is in 480x640 frame pixels; qualityCheckForGuide shows how
					// it is tested.
					if (mDontGuaderStart) {

						Log.d(TAG41, "mediaPlayernod.setOnCompletionListenerrrrrrrrrr");

						if (iiiumine_tv_s.isShown()) {
							iiiumine_tv_s.setVisibility(View.GONE);
							Log.d(TAG38, "开始引导6666");
						}
						Log.d(TAG33, "开始引导1");

						FaceDetect.THIDFaceRect guideTHIDFaceRect = new FaceDetect.THIDFaceRect();
						guideTHIDFaceRect.left = 210;
						guideTHIDFaceRect.top = 150;
						guideTHIDFaceRect.right = 300;
						guideTHIDFaceRect.bottom = 500;
						qualityCheckForGuide(guideTHIDFaceRect, dataArrayIn);

					}

				}

			}

		}

	}

	private boolean loadall;
	// One-shot guard, so that surfaceChanged starts the preview only once.
	boolean isLiveShow = false;
	boolean isLiveShowDlog = false;
	// True except during the pause after the first success. mMyTimeCounttm sets it back once its
	// count drops below 18.
	boolean isLiveDetectslown = true;

	private int preTime;

	// First call only: resets defaults, plays the face-in prompt and starts the preview with this
	// activity as the frame and focus callback. Later size changes are ignored. An exception while
	// starting shows the camera-permission toast and finishes without setting a result.
	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format,
			int width, int height) {
		
		if (!isLiveShow) {
			isLiveShow = true;

			setDefaultValue(); 

			isLiveDetectstart = true;
			try {
				startPreViewnew(this, this);
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "请打开摄像头权限",
						Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	// Puts the wrapper in movement mode 6 before the camera opens, then opens the camera on this
	// thread and binds it to the surface. A null camera exits through finishActivity. An exception
	// finishes directly, skipping the result bundle.
	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		mSurfaceHolder.setKeepScreenOn(true);
		int[] methodIdx = { 6 };
		mMothe = 6;

		liveDetProc.liveDetectSetMethod(methodIdx);

		try {
			if (!openCameranew(this, mSurfaceHolder)) {
				Toast.makeText(getApplicationContext(), "摄像头启动异常",
						Toast.LENGTH_SHORT).show();
				finishActivity();
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "请打开摄像头权限",
					Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	// Releases the camera when the surface goes away. The frame callback is removed inside
	// stopCameranew before the preview stops.
	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		mSurfaceHolder.setKeepScreenOn(false);
		try {
			stopCameranew();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "请打开摄像头权限",
					Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	// Reads the message code but handles nothing and returns false.
	@Override
	public boolean handleMessage(Message msg) {
		int what = msg.what;
		return false;
	}

	// Null extras leave both fields at their defaults; a missing camera_size falls back to -1.
	private void getPalamFromBundle(Bundle bundle) {
		if (null != bundle) {
			isSelfCall = bundle.getBoolean("is_self_call", false);
			mCameraSize = bundle.getInt("camera_size", -1);
		}
	}

	// Finds all views by name through ToolsUtilty, sizes the preview, registers the surface
	// callback and loads the slide animations. The three frame animations come from the
	// backgrounds of imgShake, imgNod and imgright, which must be AnimationDrawable or the casts
	// throw.
	private void initView() { 

		animRock = AnimationUtils.loadAnimation(this, ToolsUtilty.getResIdByTypeAndName(this,"anim", "ctid_myanim"));

		mSurfaceView = (SurfaceView) findViewById(ToolsUtilty.getResIdByTypeAndName(this,
				"id", "sfv_preview"));
		imgcw = (ImageView) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id",
				"iv_cw"));
		imgsh = (ImageView) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id",
				"iv_sh"));
		if ( mSurfaceView==null) {
			Log.i("test", "mSurfaceView==null");
		}else{
			Log.i("test", "mSurfaceView!=null");	
		}
		Log.i("test", "");
		
		ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
		if (lp ==null) {
			Log.i("test", "lp==null");
		}else{
			Log.i("test", "lp!=null");	
		}
		// The preview height is the width times 640/480, matching the portrait 480x640 frame. A
		// 1080-pixel-wide screen gives 1440. The params object is changed in place.
		lp.width = widthPixels;
		lp.height = lp.width * 640 / 480;
		if (lp.width > widthPixels) {
			lp.width = widthPixels;
		}

		mInfoTv = (TextView) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id",
				"info"));
		txtTitle = (TextView) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id",
				"txt_title"));
		txtGuide = (TextView) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id",
				"txt_guide"));
		txtMessage = (TextView) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id",
				"txt_message"));
		llMessage = (LinearLayout) findViewById(ToolsUtilty.getResIdByTypeAndName(this,
				"id", "ll_message"));
		llTitle = (LinearLayout) findViewById(ToolsUtilty.getResIdByTypeAndName(this,
				"id", "ll_title"));

		iiiumine_tv_s = (TextView) findViewById(ToolsUtilty.getResIdByTypeAndName(this,
				"id", "iiiumine_tv_s"));
		iiiumine_tv = (TextView) findViewById(ToolsUtilty.getResIdByTypeAndName(this,
				"id", "iiiumine_tv"));

		tv_count = (TextView) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id",
				"tv_count"));
		tv_count1 = (ImageView) findViewById(ToolsUtilty.getResIdByTypeAndName(this,
				"id", "dravelin_tv_fist"));
		tv_count2 = (ImageView) findViewById(ToolsUtilty.getResIdByTypeAndName(this,
				"id", "dravelin_tv_second"));

		imgShake = (ImageView) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id",
				"img_shake"));

		imgNod = (ImageView) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id",
				"img_nod"));
		imgleft = (ImageView) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id",
				"img_left"));
		imgright = (ImageView) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id",
				"img_right"));
		facemake_fist = (ImageView) findViewById(ToolsUtilty.getResIdByTypeAndName(this,
				"id", "facemake_fist"));
		facemake_second = (ImageView) findViewById(ToolsUtilty.getResIdByTypeAndName(
				this, "id", "facemake_second"));

		llShake = (LinearLayout) findViewById(ToolsUtilty.getResIdByTypeAndName(this,
				"id", "ll_shake"));
		facemake_fist.setVisibility(View.INVISIBLE);
		llNod = (LinearLayout) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id",
				"ll_nod"));
		ll_gaze = (LinearLayout) findViewById(ToolsUtilty.getResIdByTypeAndName(this,
				"id", "ll_gaze3"));
		ll_left = (LinearLayout) findViewById(ToolsUtilty.getResIdByTypeAndName(this,
				"id", "ll_left"));
		ll_right = (LinearLayout) findViewById(ToolsUtilty.getResIdByTypeAndName(this,
				"id", "ll_right"));

		// Registering this activity here is what later triggers surfaceCreated and surfaceChanged,
		// and through them the camera.
		if (mSurfaceView != null) {
			mSurfaceHolder = mSurfaceView.getHolder();
			mSurfaceHolder.addCallback(this);
		}

		animR2L_in1 = AnimationUtils.loadAnimation(this, ToolsUtilty.getResIdByTypeAndName(this, 
				"anim", "ctid_right_to_left_in"));
		animR2L_in1 = AnimationUtils.loadAnimation(this, ToolsUtilty.getResIdByTypeAndName(this,
				"anim", "ctid_right_to_left_in"));
		animR2L_out1 = AnimationUtils.loadAnimation(this, ToolsUtilty.getResIdByTypeAndName(this,
				"anim", "ctid_right_to_left_out"));
		animR2L_in2 = AnimationUtils.loadAnimation(this, ToolsUtilty.getResIdByTypeAndName(this, 
				"anim", "ctid_right_to_left_in"));
		animR2L_out2 = AnimationUtils.loadAnimation(this, ToolsUtilty.getResIdByTypeAndName(this,
				"anim", "ctid_right_to_left_out"));
		animR2L_in3 = AnimationUtils.loadAnimation(this,  ToolsUtilty.getResIdByTypeAndName(this,
				"anim", "ctid_right_to_left_in"));
		animR2L_out3 = AnimationUtils.loadAnimation(this, ToolsUtilty.getResIdByTypeAndName(this,
				"anim", "ctid_right_to_left_out"));
		animR2L_in4 = AnimationUtils.loadAnimation(this,  ToolsUtilty.getResIdByTypeAndName(this,
				"anim", "ctid_right_to_left_in"));
		animR2L_out4 = AnimationUtils.loadAnimation(this,  ToolsUtilty.getResIdByTypeAndName(this,
				"anim", "ctid_right_to_left_out"));
		animR2L_in5 = AnimationUtils.loadAnimation(this,  ToolsUtilty.getResIdByTypeAndName(this,
				"anim", "ctid_right_to_left_in"));
		animR2L_out5 = AnimationUtils.loadAnimation(this,  ToolsUtilty.getResIdByTypeAndName(this,
				"anim", "ctid_right_to_left_out"));
		animR2L_out6 = AnimationUtils.loadAnimation(this,  ToolsUtilty.getResIdByTypeAndName(this,
				"anim", "ctid_alpha"));

		adShake = (AnimationDrawable) imgShake.getBackground();
		adNod = (AnimationDrawable) imgNod.getBackground();
		adright = (AnimationDrawable) imgright.getBackground();
		// Each slide-out hides its view when it ends, so callers can start the animation and let
		// the view disappear on its own. out3 also stops the shake frame animation.
		animR2L_out1.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				ll_gaze.setVisibility(View.GONE);

			}
		});

		animR2L_out2.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				llNod.setVisibility(View.GONE);

			}
		});
		animR2L_out3.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				llShake.setVisibility(View.GONE);
				adShake.stop();

			}
		});

		animR2L_out4.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				ll_left.setVisibility(View.GONE);

			}
		});

	}

	// Common exit for every path. It stops the sensor helper, stops mHandler2 by clearing isStop,
	// and lets setExtraForIntent set the result. Unless mFinsh was cleared for the pass sound, it
	// then stops all timers, empties the cache folder and finishes. Any exception on the way
	// becomes a failure result with code 004, and the result files are deleted before finishing.
	private void finishActivity() {
		try {
			// Static tilt counters are reset, so a later instance starts from zero.
			lasttopCount1 = 0;
			lasttopCount2 = 0;
			isStop = false;
			isOnly = false;
			sensorHelper.stop();
			setExtraForIntent();
			if (null != log) {
				log.stop();
			}
			if (mFinsh) {
				if (mMyTimeCount != null) {
					mMyTimeCount.stopTimer();
				}

				if (mMyTimeCounttm != null) {
					mMyTimeCounttm.stopTimer();
				}

				if (mMyTimeCounttmlook != null) {
					mMyTimeCounttmlook.stopTimer();
				}

				mIsBack = true;
				ToolsUtilty.deleteFilesByDirectory(getCacheDir());
				finish();
			}
		} catch (Exception e) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			mBadReason = "004";
			relseMediaPlayer();
			bundle.putByteArray("pic_result", null);
			bundle.putByteArray("pic_thumbnail", null);
			bundle.putBoolean("check_pass", false);
			bundle.putString("mBadReason", mBadReason);
			intent.putExtra("result", bundle);
			setResult(Activity.RESULT_OK, intent);

			if (mMyTimeCount != null) {
				mMyTimeCount.stopTimer();
			}

			if (mMyTimeCounttm != null) {
				mMyTimeCounttm.stopTimer();
			}

			if (mMyTimeCounttmlook != null) {
				mMyTimeCounttmlook.stopTimer();
			}
			mIsBack = true;
			ToolsUtilty.deleteFilesByDirectory(getCacheDir());
			ToolsUtilty.deleteFilesByDirectory(new File(BESTPICFILEPATH));
			ToolsUtilty.deleteFilesByDirectory(new File(BESTPICFILEPATHSUO));
			finish();
		}

	}

 
	// Decides the outcome. On a pass it saves the second-best guide frame, crops the face from the
	// first delivered picture, and, when both JPEG encodings succeed, starts the pass sound and
	// leaves the result to its listener. Otherwise it releases the players and sets check_pass
	// false, null pictures and mBadReason. Failures also use RESULT_OK, so callers must read
	// check_pass.
	private void setExtraForIntent() throws IOException {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		if (isLivePassed) {
			// A null first picture turns the pass into a failure with the current reason.
			if (mBitmapList.size() > 0 && mBitmapList.get(0) == null) {
				isLivePassed = false;
			} else {
				try {
					if (mByteLastPass.size() >= mSavePicBestIndexS + 1) {
						if (mByteLastPass.get(mSavePicBestIndexS) != null) {
							FileUtils.savePicByBlur(
									mByteLastPass.get(mSavePicBestIndexS),
									mFileCallback);
						}
					}

					// Finds the face again on the first delivered picture and writes newbitmap and
					// newBitmapsuo through getFaceCutImage. An empty mBitmapList makes get(0)
					// throw, which lands in the catch below with code 004.
					detectAndDisplayResult(mBitmapList.get(0));
				} catch (Exception e) {
					mBadReason = "004";
					relseMediaPlayer();
					bundle.putByteArray("pic_result", null);
					bundle.putByteArray("pic_thumbnail", null);
					bundle.putBoolean("check_pass", false);
					bundle.putString("mBadReason", mBadReason);
					intent.putExtra("result", bundle);
					setResult(Activity.RESULT_OK, intent);
					return;
				}
			}
		}

		if (isLivePassed) {
			// The two result bitmaps are only set when a face was found. If either is null,
			// compress throws, and finishActivity's catch turns that into 004.
			byte[] picbyte = Bitmap2Bytes(newbitmap);
			byte[] picbytesuo = Bitmap3Bytes(newBitmapsuo);

			if (picbytesuo != null && picbyte != null) {
				if (mMyTimeCount != null) {
					mMyTimeCount.stopTimer();
				}

				if (mMyTimeCounttm != null) {
					mMyTimeCounttm.stopTimer();
				}

				if (mMyTimeCounttmlook != null) {
					mMyTimeCounttmlook.stopTimer();
				}

				mIsBack = true;
				mediaPlayerpass.start();
				// Defers finishing: the pass sound's completion listener sets the success result
				// and finishes.
				mFinsh = false;
			} else {

				mBadReason = "004";
				relseMediaPlayer();
				bundle.putByteArray("pic_result", null);
				bundle.putByteArray("pic_thumbnail", null);
				bundle.putBoolean("check_pass", false);
				bundle.putString("mBadReason", mBadReason);
				intent.putExtra("result", bundle);
				setResult(Activity.RESULT_OK, intent);
			}

		} else {
			relseMediaPlayer();

			bundle.putByteArray("pic_result", null);
			bundle.putByteArray("pic_thumbnail", null);

			bundle.putBoolean("check_pass", false);
			bundle.putString("mBadReason", mBadReason);
			intent.putExtra("result", bundle);
			setResult(Activity.RESULT_OK, intent);
		}

	}

	// Creates every prompt player from raw resources by name. Two completion listeners carry
	// control: the pass sound sets the success result and finishes, and the nod prompt sound
	// starts the movement phase.
	private void initSoundRes() {

		mediaPlayernodJust = MediaPlayer.create(getApplicationContext(),
				ToolsUtilty.getResIdByTypeAndName(getApplicationContext(), "raw",
						"ctidslownod"));
		mediaPlayershake = MediaPlayer.create(getApplicationContext(),
				ToolsUtilty.getResIdByTypeAndName(getApplicationContext(), "raw",
						"ctidshake"));
		mediaPlayernod = MediaPlayer.create(getApplicationContext(),
				ToolsUtilty.getResIdByTypeAndName(getApplicationContext(), "raw",
						"ctidnod"));
		mediaPlayergaze = MediaPlayer.create(getApplicationContext(),
				ToolsUtilty.getResIdByTypeAndName(getApplicationContext(), "raw",
						"ctidgaze"));

		mediaPlayerpass = MediaPlayer.create(getApplicationContext(),
				ToolsUtilty.getResIdByTypeAndName(getApplicationContext(), "raw",
						"ctidgetpicsuccess"));

		mediaPlayeruphone = MediaPlayer.create(getApplicationContext(),
				ToolsUtilty.getResIdByTypeAndName(getApplicationContext(), "raw",
						"ctidupphone"));
		mediaPlayerdownphone = MediaPlayer.create(getApplicationContext(),
				ToolsUtilty.getResIdByTypeAndName(getApplicationContext(), "raw",
						"ctiddownphone"));

		// Success path: encodes the crop at JPEG 80 and the thumbnail at 60, and reports code 000
		// with check_pass and the three exposure flags true. It then deletes the cached files and
		// finishes. -1 is the value of Activity.RESULT_OK.
		mediaPlayerpass.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				byte[] picbyte = Bitmap2Bytes(newbitmap);
				byte[] picbytesuo = Bitmap3Bytes(newBitmapsuo);

				bundle.putByteArray("pic_result", picbyte);
				bundle.putByteArray("pic_thumbnail", picbytesuo);

				bundle.putBoolean("check_pass", true);
				bundle.putBoolean("Illuminate", true);
				bundle.putBoolean("underEx", true);
				bundle.putBoolean("overEx", true);
				bundle.putString("mBadReason", "000");
				intent.putExtra("result", bundle);
				setResult(-1, intent);
				mIsBack = true;
				ToolsUtilty.deleteFilesByDirectory(getCacheDir());
				ToolsUtilty.deleteFilesByDirectory(new File(BESTPICFILEPATH));
				ToolsUtilty
						.deleteFilesByDirectory(new File(BESTPICFILEPATHSUO));
				relseMediaPlayer();
				finish();

			}
		});

		// Ends the guide phase. It picks the best and second-best of the three stored scores by
		// zeroing the best and scanning again: scores 0.6, 0.9, 0.7 give best index 1, then 0.6,
		// 0, 0.7 give second index 2. It then sets the wrapper to movement 2, resets the step
		// counters and sets isGuidePassed, so the next frame enters the movement phase.
		mediaPlayernod.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				
				iiiumine_tv.setVisibility(View.GONE);

				// 选出综合分数最高和第二高的图片
				int index = 0;
				float max = mfloatScore[0];
				// The strict comparison keeps the earlier index on a tie.
				for (int i = 1; i < SAVE_YAWANGLE_PIC_MAX_NUM; i++) {
					if (max < mfloatScore[i]) {
						max = mfloatScore[i];
						index = i;
					}
				}
				mSavePicBestIndex = index;
				Log.d(TAG34, "综合分数最高=" + mfloatScore[mSavePicBestIndex]
						+ "mByteLastPass.size()=" + mByteLastPass.size());
				mfloatScore[mSavePicBestIndex] = 0;
				float max2 = mfloatScore[0];
				int index2 = 0;
				for (int i = 1; i < SAVE_YAWANGLE_PIC_MAX_NUM; i++) {
					if (max2 < mfloatScore[i]) {
						max2 = mfloatScore[i];
						index2 = i;
					}
				}
				mSavePicBestIndexS = index2;
				Log.d(TAG34, "综合分数最高2=" + mfloatScore[mSavePicBestIndexS]
						+ "mByteLastPass.size()=" + mByteLastPass.size());

				int[] methodIdx = { 2 };
				mMothe = 2;
				liveDetProc.liveDetectSetMethod(methodIdx);

				isLiveDetectstart = true;

				nSuccessCnt = 0;
				ntimes = 0;

				mIsNeedFileNew = false;
				isGuidePassed = true;
				Log.d(TAG41, "mediaPlayernod.setOnCompletionListener35");

				Log.d(TAG200, "start1");

			}
		});

		mediaPlayergaze.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				Log.d(TAG22, "22");

			}
		});

	}

	// Resets per-run flags and starts the face-in prompt. Each call creates a new player; the
	// guard in surfaceChanged makes it run once.
	private void setDefaultValue() {
		liveDetectPassedNum = 0;
		isMessageDealable = true;
		isLiveDetectable = false;
		isNeedMirror = true;
		isLiveThreadRunning = false;
		isLiveThreadHasRet = false;
		isCurTaskOver = true;
		isSecondLive = true;

		mRectSize = 40;
		mTxtSize = 40;

		txtIndex = 0;

		FileUtils.setmSaveBitmapIndex(0);
		Log.e("test", "5");

		mediaPlayerFaceInSides = MediaPlayer.create(getApplicationContext(),
				ToolsUtilty.getResIdByTypeAndName(getApplicationContext(), "raw",
				"ctidfacein"));
		mediaPlayerFaceInSides.start();

	}

	// A failed start is only logged; frames still reach the wrapper afterwards.
	private void initLiveSdk(int type) {
		int ret = initSdk(CTIDLiveDetectActivity.this, type);
		if (ret != 0) {
			Log.e(TAG, "活体检测SDK初始化失败");
		}
	}

	// Configures the wrapper for 480x640 frames, at most 60 frames and an eye distance of 80. The
	// first movement code is followed by the same six values that onPreviewFrame passes when
	// switching steps. Returns the wrapper's code; initLiveSdk treats 0 as success.
	public static int initSdk(Context context, int type) {
		 
		FaceLiveDetectWrapper.LiveDetectParamStruct paramData = new FaceLiveDetectWrapper.LiveDetectParamStruct();
		paramData.imageWidth = 480;
		paramData.imageHeight = 640;
		paramData.ProcessMaxFrames = 60;
		paramData.MaxEyeDis = 80;
		int[] methodIdx = { type, 60, 80, 100, 120, 3, 1 };
		int nRet = liveDetProc.liveDetectInit(context, paramData, methodIdx);
		return nRet;
	}

	// Reads a whole file into memory in 1 KB chunks. Returns null if the file cannot be opened or
	// read. image3byte below does the same.
	private byte[] image2byte(String path) {
		byte[] data = null;
		try {
			FileInputStream input = new FileInputStream(new File(path));
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int numBytesRead = 0;
			while ((numBytesRead = input.read(buf)) != -1) {
				output.write(buf, 0, numBytesRead);
			}
			data = output.toByteArray();
			output.close();
			input.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	private byte[] image3byte(String path) {
		byte[] data = null;
		try {
			FileInputStream input = new FileInputStream(new File(path));
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int numBytesRead = 0;
			while ((numBytesRead = input.read(buf)) != -1) {
				output.write(buf, 0, numBytesRead);
			}
			data = output.toByteArray();
			output.close();
			input.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	private static final String TAG = "FaceLiveDetectSDK";
	private static final String TAG22 = "FaceLiveDetectSDK22";
	private static final String TAG33 = "FaceLiveDetectSDK33";
	private static final String TAG35 = "FaceLiveDetectSDK35";
	private static final String TAG34 = "FaceLiveDetectSDK34";

	private static final String TAG23 = "FaceLiveDetectSDK23";
	private static final String TAG2 = "FaceLiveDetectSDK2";
	private static final String TAG4 = "FaceLiveDetectSDK4";
	private static final String TAG64 = "FaceLiveDetectSDK64";
	private static final String TAG65 = "FaceLiveDetectSDK65";
	private static final String TAG66 = "FaceLiveDetectSDK66";
	private static final String TAG69 = "FaceLiveDetectSDK69";
	private static final String TAG68 = "FaceLiveDetectSDK68";
	private static final String TAG71 = "FaceLiveDetectSDK71";
	private static final String TAG72 = "FaceLiveDetectSDK72";
	private static final String TAG70 = "FaceLiveDetectSDK70";
	private static final String TAG200 = "FaceLiveDetectSDK200";
	private static final String TAG300 = "FaceLiveDetectSDK300";
	private static final String TAG400 = "FaceLiveDetectSDK400";
	private static final String TAG43 = "FaceLiveDetectSDK43";
	private static final String TAG41 = "FaceLiveDetectSDK41";
	private static final String TAG38 = "FaceLiveDetectSDK38";
	private static final String TAG30 = "FaceLiveDetectSDK30";
	private static final String TAG31 = "FaceLiveDetectSDK31";
	private static final String TAG39 = "FaceLiveDetectSDK39";

	// Finds faces in an ARGB bitmap and crops the first one. Pixels are copied at four bytes each,
	// converted to gray and searched over the whole image for up to 20 faces between 40 pixels and
	// the image width. An all-zero first box means no face, and then the second delivered picture,
	// if any, is tried. The input bitmap is recycled before the face count is returned, so the
	// caller must not use it afterwards.
	public int detectAndDisplayResult(Bitmap mBitmap) {

		Bitmap bmp = mBitmap;

		ByteBuffer tmpBuffer = ByteBuffer.allocate(bmp.getWidth()
				* bmp.getHeight() * 4);
		bmp.copyPixelsToBuffer(tmpBuffer);
		byte[] rgbData = tmpBuffer.array();

		byte[] truncGrayFrame = new byte[bmp.getWidth() * bmp.getHeight()];
		faceDetectSDK.ARGBtoGray(rgbData, truncGrayFrame,
				bmp.getWidth(), bmp.getHeight());

		Rect detectROI = new Rect();
		detectROI.left = 0;
		detectROI.top = 0;
		detectROI.right = bmp.getWidth();
		detectROI.bottom = bmp.getHeight();
		int nMinFaceSize = 40;
		int nMaxFaceSize = bmp.getWidth();

		int[] nFaceNumSign = new int[1];
		int MaxFaceNum = 20;
		eyePointf = new EyeLocate.THIDEyePointF[1];
		nFaceNumSign[0] = MaxFaceNum;
		FaceRect = new FaceDetect.THIDFaceRect[MaxFaceNum];
		for (int i = 0; i < MaxFaceNum; i++) {
			FaceRect[i] = new FaceDetect.THIDFaceRect();
		}
		faceDetectSDK.THIDFaceDetectVer(1, truncGrayFrame,
				bmp.getWidth(), bmp.getHeight(), detectROI, nMinFaceSize,
				nMaxFaceSize, FaceRect, nFaceNumSign);
		int l = FaceRect[0].left;
		int t = FaceRect[0].top;
		int r = FaceRect[0].right;
		int b = FaceRect[0].bottom;
		Log.i(TAG30, "left=" + l + "right=" + r);

		if (l == 0 && t == 0 && r == 0 && b == 0) {
			// 未检测到人脸时改用第二张图片
			if (mBitmapList.size() > 1) {
				if (mBitmapList.get(1) != null) {
					detectAndDisplayResult2(mBitmapList.get(1));
				}
			}
		} else {
			int left1 = FaceRect[0].left;

			float[] meanVal = { 0 };
			float[] stdVal = new float[1];
			stdVal[0] = 0;
			float[] highratio = new float[1];
			highratio[0] = 0;
			float[] lowratio = new float[1];
			lowratio[0] = 0;
			// Only the crop matters here: IlluminateDectFromFile calls getFaceCutImage and does
			// not read these four arrays.
			IlluminateDectFromFile(bmp, FaceRect[0],
					meanVal, stdVal, highratio, lowratio);
		}

		bmp.recycle();
		System.gc();
		return nFaceNumSign[0];
	}

	// Creates each detector once. If face detection fails to start, the activity finishes and the
	// illumination and blur detectors and the sounds are not set up. Sounds only load after a
	// successful start.
	void inite() {

		if (null == faceDetectSDK) {
			faceDetectSDK = new FaceDetect();
			int nRet = faceDetectSDK.THIDInitFaceDetect();
			if (0 != nRet) {
				Toast.makeText(getApplicationContext(), "初始化SDK失败" + nRet,
						Toast.LENGTH_SHORT).show();
				finish();
				return;
			} else {
				initSoundRes();
			}
		}
		if (null == this.LightDect) {
			this.LightDect = new IllumineDetect();
			this.LightDect.THIDInitIllumineDetect();
		}

		if (null == this.mBlurDetect) {
			this.mBlurDetect = new BlurDetect();
			this.mBlurDetect.THIDInitBlurDectSDK();
		}

	}

	// Releases the face and illumination detectors and shows a toast with each return code.
	void uninite() {
		int InitLm;
		if (null != faceDetectSDK) {
			int nRet = faceDetectSDK.THIDUninitFaceDetect();
			if (0 == nRet) {
				Toast.makeText(getApplicationContext(), "释放SDK成功",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "释放SDK失败" + nRet,
						Toast.LENGTH_SHORT).show();
			}
		}

		if (null != this.LightDect) {
			InitLm = this.LightDect.THIDUnInitIllumineDetect();
			if (0 == InitLm) {
				Toast.makeText(getApplicationContext(), "释放光照成功",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "释放光照失败" + InitLm,
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	// Returns true only when the path exists; any exception while checking counts as absent.
	public static boolean fileIsExists(String strFile) {
		File f;
		try {
			f = new File(strFile);
			if (!f.exists()) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	// Builds the result crop from a 480x640 picture. The face box is widened 1.7 times and
	// heightened 2.26 times around its centre, raised by 10 pixels, then kept inside the frame.
	// Example: box 180,200,300,350 (120 by 150) becomes left 138, top 96, right 342, bottom 434, a
	// 204 by 338 crop. The crop is saved as JPEG 80 and decoded again. It is then scaled to 240
	// wide, saved as JPEG 60 and decoded again as the thumbnail.
	private Bitmap getFaceCutImage(Bitmap inputFile, FaceDetect.THIDFaceRect faceRect) {
		if (null == inputFile || null == faceRect) {
			return null;
		}
		Bitmap imageBmp2 = inputFile;
		dr++;
		int nScaleWidth = 0, nScaleHeight = 0;

		int nImageWidth = 480;
		int nImageHeight = 640;

		int t2 = faceRect.top;
		int b2 = faceRect.bottom;
		int l2 = faceRect.left;
		int r2 = faceRect.right;
		LogUtil.i("info", "人脸特征框t=" + t2 + "b=" + b2 + "l=" + l2 + "r=" + r2);

		// 按比例放大人脸框
		int nFaceWidth = r2 - l2;
		int nFaceHeight = b2 - t2;
		int nFaceWidthNew = (int) (nFaceWidth * 1.7);
		int nFaceHeightNew = (int) (nFaceHeight * 2.26);

		// 比例拉伸，居中显示
		int nFaceTopNew = t2 - (nFaceHeightNew - nFaceHeight) / 2 - 10;
		int nFaceBottomNew = b2 + (nFaceHeightNew - nFaceHeight) / 2 - 10;
		int nFaceLeftNew = l2 - (nFaceWidthNew - nFaceWidth) / 2;
		int nFaceRightNew = r2 + (nFaceWidthNew - nFaceWidth) / 2;

		// 防止框越界
		if (nFaceTopNew < 0) {
			// A top above the frame moves to 0, and the bottom is placed at the enlarged height,
			// so the size is kept.
			nFaceTopNew = 0;
			nFaceBottomNew = nFaceHeightNew;
		}
		// A bottom past 640 moves up by the overflow. If the box is taller than the frame, the top
		// is cut at 0 and the crop spans the whole height. Left and right are handled the same way
		// against 480.
		if (nFaceBottomNew > nImageHeight) {
			nFaceBottomNew = nImageHeight;
			nFaceTopNew = nFaceBottomNew - nFaceHeightNew;
			if (nFaceTopNew < 0) {
				nFaceTopNew = 0;
			}
		}
		if (nFaceLeftNew < 0) {
			nFaceLeftNew = 0;
			nFaceRightNew = nFaceWidthNew;
		}
		if (nFaceRightNew > nImageWidth) {
			nFaceRightNew = nImageWidth;
			nFaceLeftNew = nFaceRightNew - nFaceWidthNew;
			if (nFaceLeftNew < 0) {
				nFaceLeftNew = 0;
			}
		}
		newbitmap = Bitmap.createBitmap(imageBmp2, nFaceLeftNew, nFaceTopNew,
				nFaceRightNew - nFaceLeftNew, nFaceBottomNew - nFaceTopNew);
		saveBitMapToJPGEFile80(newbitmap, BESTPICFILEPATH);
		newbitmap = BitmapFactory.decodeFile(BESTPICFILEPATH);

		newbitmap = resizeImage(newbitmap, 240);

		int nRawW = nFaceRightNew - nFaceLeftNew;
		int nRawH = nFaceBottomNew - nFaceTopNew;
		int nMaxLen = nRawW > nRawH ? nRawW : nRawH;
		if (nMaxLen == nRawW) {
			if (nMaxLen > 150) {
				nScaleWidth = 150;
				nScaleHeight = 150 * nRawH / nRawW;
			}
		} else {
			if (nMaxLen > 150) {
				nScaleWidth = 150 * nRawW / nRawH;
				nScaleHeight = 150;
			}
		}
		saveBitMapToJPGEFile60(newbitmap, BESTPICFILEPATHSUO);
		newBitmapsuo = BitmapFactory.decodeFile(BESTPICFILEPATHSUO);

		return newBitmapsuo;
	}

	String cachePath = null;

	// Copies pixels at four bytes each into a buffer and converts them to one gray byte per pixel.
	// The conversion's return code is only logged.
	public byte[] GetGrayRawDataFromBitMap(Bitmap bitmap) {
		int nRet;
		ByteBuffer tmpBuffer = ByteBuffer.allocate(bitmap.getWidth()
				* bitmap.getHeight() * 4);
		bitmap.copyPixelsToBuffer(tmpBuffer);
		byte[] rgbData = tmpBuffer.array();

		byte[] truncGrayFrame = new byte[bitmap.getWidth() * bitmap.getHeight()];
		nRet = faceDetectSDK.ARGBtoGray(rgbData, truncGrayFrame,
				bitmap.getWidth(), bitmap.getHeight());

		Log.i(TAG, "ARGBtoGray nRet=" + nRet);
		return truncGrayFrame;
	}

	// Returns -8 in every case. Its effect is the crop written by getFaceCutImage.
	public int IlluminateDectFromFile(Bitmap picName,
			FaceDetect.THIDFaceRect faceRect,
			float[] meanVal, float[] stdVal, float[] highratio, float[] lowratio) {
		int nRet = -8;
		getFaceCutImage(picName, faceRect);
		return nRet;
	}

	// Mirrors and flips the frame in place, depending on isNeedMirror and isNeedFlip.
	public void mirroAndFlip(byte[] dataArray, int width, int height) {
		if (isNeedMirror) {
			UvcInputAPI.UVCYuvSPMirror(width, height, dataArray, 90, 1);
		}
		if (isNeedFlip) {
			UvcInputAPI.UVCYuvFlip(width, height, dataArray);
		}
	}

	public static String getVersion() {
		return "1211";
	}

	public static String getProduct() {
		return "1";
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {

	}

	// A single back press ends the run as a user exit: timers stop, delecte is cleared so the
	// following onPause does nothing, and the current mBadReason is returned. Returning true
	// consumes the key.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean mFlag = true;

		if (KeyEvent.KEYCODE_BACK == keyCode
				&& event.getRepeatCount() == 0) {

			if (null != mMyTimeCounttm) {
				mMyTimeCounttm.cancel();
			}

			if (null != mMyTimeCounttmlook) {
				mMyTimeCounttmlook.cancel();
			}

			if (null != mMyTimeCount) {
				mMyTimeCount.cancel();
			}
			delecte = false;
			isPause = true;
			finishActivity();
		} else {
			mFlag = super.onKeyDown(keyCode, event);
		}
		return mFlag;
	}

	// Opened in surfaceCreated and released and set to null in stopCameranew.
	private Camera mCamera;

	@SuppressLint("InlinedApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public boolean openCameranew(Context mContext, SurfaceHolder mHolder) {
		boolean mHasOpenCameraOK = false;

		// One device model string selects the back camera; every other model uses the first
		// front-facing camera.
		if (Build.MODEL.equalsIgnoreCase("ATH-UL00")) {
			mCamera = OpenCameraFrontOrBacknew(Camera.CameraInfo.CAMERA_FACING_BACK);
		} else {
			mCamera = OpenCameraFrontOrBacknew(Camera.CameraInfo.CAMERA_FACING_FRONT);
		}
		if (null != mCamera) {
			mHasOpenCameraOK = true;
		}
		if (mHasOpenCameraOK) {
			try {
				mCamera.setPreviewDisplay(mHolder);
				if (Build.MODEL.equalsIgnoreCase("ATH-UL00")) {
					setCameraDisplayOrientationnew(mContext,
							Camera.CameraInfo.CAMERA_FACING_BACK, mCamera);
				} else {
					setCameraDisplayOrientationnew(mContext,
							Camera.CameraInfo.CAMERA_FACING_FRONT, mCamera);

				}
			} catch (IOException e) {
				e.printStackTrace();
				stopCameranew();
			}
		}
		return mHasOpenCameraOK;
	}

	// Opens the first camera whose facing matches. Returns null when none matches or opening
	// throws, so the caller must check.
	@SuppressLint("NewApi")
	public static Camera OpenCameraFrontOrBacknew(int id_c) {
		Camera m_Camera = null;
		Camera.CameraInfo info = new Camera.CameraInfo();
		int numCameras = Camera.getNumberOfCameras();
		for (int i = 0; i < numCameras; i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == id_c) {
				try {
					m_Camera = Camera.open(i);
				} catch (Exception e) {
					m_Camera = null;
				}
				break;
			}
		}
		return m_Camera;
	}

	private int widthPixels, heightPixels;
	private boolean mIsNeedFile = false;
	private boolean mIsNeedFileNew = false;
	private boolean mIsNeedFileNewShow = true;

	// Works out the preview rotation from the display rotation and the camera orientation. For the
	// chosen facing the sum is reversed to undo mirroring: orientation 270 with display 0 gives
	// 270, then (360-270)%360 = 90. Otherwise (orientation - degrees + 360) % 360 is used, so 90
	// and 0 give 90. A result of 270 turns on the extra frame flip. Returns true only for a
	// 180-degree display; the local isNeedFlip hides the field of that name, which stays unchanged
	// here.
	@SuppressLint("NewApi")
	public boolean setCameraDisplayOrientationnew(Context mContext,
			int cameraId, Camera camera) {
		boolean isNeedFlip = false;

		android.hardware.Camera.CameraInfo info =
				new android.hardware.Camera.CameraInfo();
		android.hardware.Camera.getCameraInfo(cameraId, info);
		int degrees = 0;
		int rotation = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getRotation();

		switch (rotation) {
		case Surface.ROTATION_0:
			degrees = 0;
			Log.d("FaceLiveDetectSDK39", "degrees0==" + degrees);
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			Log.d("FaceLiveDetectSDK39", "degrees1==" + degrees);
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			Log.d("FaceLiveDetectSDK39", "degrees2==" + degrees);
			isNeedFlip = true;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			Log.d("FaceLiveDetectSDK39", "degrees3==" + degrees);
			break;
		}
		int cameraIdtwo = 0;
		if (Build.MODEL.equalsIgnoreCase("ATH-UL00")) {
			cameraIdtwo = Camera.CameraInfo.CAMERA_FACING_BACK;
		} else {
			cameraIdtwo = Camera.CameraInfo.CAMERA_FACING_FRONT;
		}
		int result;

		if (info.facing == cameraIdtwo) {
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360;
		} else {
			result = (info.orientation - degrees + 360) % 360;
		}
		camera.setDisplayOrientation(result);
		if (Build.MODEL.equalsIgnoreCase("ATH-UL00")) {
			camera.setDisplayOrientation(90);
		}
		if (result == 270) {
			mIsNeedFile = true;

		}

		return isNeedFlip;

	}

	// Returns quietly when no camera is open. The frame callback is registered before the preview
	// starts, so the first frames are delivered; one autofocus request follows.
	public void startPreViewnew(Camera.PreviewCallback mCallBk,
			Camera.AutoFocusCallback mCallAut) {
		if (null == mCamera) {
			Log.e("info", "null == mCamera");
			return;
		}
		int width = 480;
		setCameraParametersnew(width);
		Log.e("info", "setCameraParametersnew");
		mCamera.setPreviewCallback(mCallBk);
		mCamera.startPreview();
		Log.e("info", "mCamera.startPreview()");
		mCamera.autoFocus(mCallAut);
	}

	// Walks a comma-separated list of WxH sizes, tracking the smallest width difference from the
	// target, starting from 1000. An entry without an x, or with a non-number, throws
	// NumberFormatException or ArrayIndexOutOfBoundsException.
	void getSuitableWidthnew(String values, int width) {
		int modeDiff = 1000;

		String[] modes = values.split(",");
		for (int i = 0; i < modes.length; i++) {
			String[] modelxw = modes[i].split("x");

			int tmpdiff = Math.abs(Integer.parseInt(modelxw[0]) - width);
			if (modeDiff > tmpdiff) {
				modeDiff = tmpdiff;
				Integer.parseInt(modelxw[0]);
				Integer.parseInt(modelxw[1]);
			}
		}
	}

	// Removes the frame callback before stopping, so no frame reaches onPreviewFrame during
	// release. Setting the field to null makes a second call do nothing.
	public void stopCameranew() {

		if (null!=mCamera) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}

	}

	// Preview and picture sizes are fixed at 640x480 whatever the lists contain. That is the frame
	// size mirroAndFlip and the detectors assume.
	public void setCameraParametersnew(int width) {

		if (null == mCamera) {
			return;
		}
		Camera.Parameters parametersOrignal = mCamera.getParameters();
		String p = parametersOrignal.get("preview-size-values");
		if (StringUtils.isNotNull(p)) {
			this.getSuitableWidthnew(p, width);
		}
		parametersOrignal.setPreviewSize(640, 480);

		String p2 = parametersOrignal.get("picture-size-values");
		if (StringUtils.isNotNull(p2)) {
			this.getSuitableWidthnew(p2, width);
		}
		parametersOrignal.setPictureSize(640, 480);
		mCamera.setParameters(parametersOrignal);

	}

	public boolean checkCameraHardwarenew(Context mContext) {
		final String mPackageName = "android.hardware.camera";
		// Only checks that the device declares a camera feature; whether a suitable camera opens
		// is tested later.
		if (mContext.getPackageManager().hasSystemFeature(mPackageName)) {
			Log.i("test", mContext.getPackageManager() + "");
			Log.i("test", mPackageName + "name");
			return true;
		} else {
			return false;
		}
	}

	// Deletes every file under a directory, recursing into subfolders but leaving the folders
	// themselves. Returns false for a missing path or a plain file. Otherwise it returns true only
	// if at least one subfolder was met.
	public static boolean delAllFile(String path) {
		boolean bea = false;
		File file = new File(path);
		if (!file.exists()) {
			return bea;
		}
		if (!file.isDirectory()) {
			return bea;
		}
		String[] tempList = file.list();
		File temp = null;
		for (int i = 0; i < tempList.length; i++) {
			if (path.endsWith(File.separator)) {
				temp = new File(path + tempList[i]);
			} else {
				temp = new File(path + File.separator + tempList[i]);
			}
			if (temp.isFile()) {
				temp.delete();
			}
			if (temp.isDirectory()) {
				delAllFile(path + "/" + tempList[i]);// 先删除文件夹里面的文件
				bea = true;
			}
		}
		return bea;
	}

	// 显示/关闭加载提示框
	private void showProgressDialog() {
		if (null == progressDialog) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在加载，请稍后...");
		progressDialog.show();
	}

	private void dissProgress() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	// JPEG at quality 80; Bitmap3Bytes below uses 60 for the thumbnail. A null bitmap throws.
	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		return baos.toByteArray();
	}

	public byte[] Bitmap3Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 60, baos);
		return baos.toByteArray();
	}

	// Recycles the bitmaps and releases the detectors and the wrapper. isStop is cleared, so any
	// pending mHandler2 message does nothing.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		

		isStop = false;
		isSetMoeth = false;

		if (null != mCallbackBitmap) {
			mCallbackBitmap.recycle();
		}
		
		if(null!=newBitmapsuo){
			newBitmapsuo.recycle();
		}

		if(null!=newbitmap){
			newbitmap.recycle();
		}

		for (int i = 0; i < mBitmapList.size(); i++) {
			Bitmap mBitmap = mBitmapList.get(i);
			mBitmap.recycle();
		}

		if (mByteLastPass != null) {
			mByteLastPass.clear();
		}
		if (vibrator != null) {
			vibrator.cancel();
		}
		if (mNoFaceTooLack != null) {
			mNoFaceTooLack.recycle();
		}
		uninite();
		if (null != liveDetProc) {
			liveDetProc.liveDetectUninit();
		}

	}

	// Replaces any existing file and writes the bitmap as JPEG 80. Errors are printed and
	// swallowed, so a caller only notices a failure when decoding the file back. The stream is
	// closed in finally.
	public void saveBitMapToJPGEFile80(Bitmap bmp, String filename) {

		boolean mHasSaveSuccess = false;
		File file = new File(filename);
		if (file.exists()) {
			file.delete();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			mHasSaveSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
			if (mHasSaveSuccess) {
				out.flush();

			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// Same write at quality 30.
	public void saveBitMapToJPGEFile30(Bitmap bmp, String filename) {

		boolean mHasSaveSuccess = false;
		File file = new File(filename);
		if (file.exists()) {
			file.delete();
		}
		FileOutputStream out;
		try {
			out = new FileOutputStream(file);
			mHasSaveSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 30, out);
			if (mHasSaveSuccess) {
				out.flush();
				out.close();

			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// Same as saveBitMapToJPGEFile80 at quality 60; getFaceCutImage uses it for the thumbnail.
	public void saveBitMapToJPGEFile60(Bitmap bmp, String filename) {

		boolean mHasSaveSuccess = false;
		File file = new File(filename);
		if (file.exists()) {
			file.delete();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			mHasSaveSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 60, out);
			if (mHasSaveSuccess) {
				out.flush();

			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// Scales both axes by the same factor, so the width becomes w. A 204 by 338 crop at w=240 is
	// scaled by about 1.176, to about 240 by 398.
	public Bitmap resizeImage(Bitmap bitmap, int w) {

		Bitmap BitmapOrg = bitmap;
		int width = BitmapOrg.getWidth();
		int height = BitmapOrg.getHeight();
		int newWidth = w;

		float scaleWidth = ((float) newWidth) / width;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleWidth);
		Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,
				height, matrix, true);
		return resizedBitmap;
	}

	// Returns -99 when any input is null. Otherwise it converts the picture to gray and returns
	// the blur detector's code, with scores in the two arrays.
	public int BlurDectFromFile(Bitmap pic, FaceDetect.THIDFaceRect rect,
			EyeLocate.THIDEyePointF eyePointMat,
			float[] fBlurSVM, float[] fBlurLogi) {
		int nRet = -99;
		if (null == pic || null == rect || null == fBlurSVM || null == fBlurLogi) {
			return nRet;
		}
		byte[] gayRawDat = GetGrayRawDataFromBitMap(pic);
		nRet = mBlurDetect.THIDBlurDect(gayRawDat, pic.getWidth(),
				pic.getHeight(), eyePointMat, fBlurSVM, fBlurLogi);
		return nRet;
	}

	// Failure code returned in the result bundle. It starts as 003, so an exit before any check
	// fires reports 003. The paths here set 001 for no face, 002 for several faces or no stored
	// frame, 004 for exceptions and 008 at countdown end; the pass reports 000.
	private String mBadReason = "003";

	// Crops the face box from an image file, clipped to the image, then scales it so the longer
	// side is at most 150. A 200 by 300 crop becomes 100 by 150; a 120 by 90 crop is kept as it
	// is.
	private Bitmap getFaceCutImage(String inputFile,
			FaceDetect.THIDFaceRect faceRect) {
		if (null == inputFile || null == faceRect) {
			return null;
		}
		Bitmap imageBmp = BitmapFactory.decodeFile(inputFile);
		int width = 0, height = 0, left = 0, top = 0;
		int l = faceRect.left;
		int t = faceRect.top;
		int r = faceRect.right;
		int b = faceRect.bottom;
		left = l;
		top = t;
		width = r - l;
		height = b - t;
		if (left < 0)
			left = 0;
		if (top < 0)
			top = 0;
		if (width + left > imageBmp.getWidth())
			width = imageBmp.getWidth() - left;
		if (height + top > imageBmp.getHeight())
			height = imageBmp.getHeight() - top;
		Log.e(TAG, "alex: faceCUT " + left + " " + top + " " + width + " "
				+ height + " ");

		Bitmap facebmp = Bitmap.createBitmap(imageBmp, left, top, width, height);

		// 长边缩放到150以内
		int ScaleWidth = 0;
		int ScaleHeight = 0;
		int nMaxLen = width > height ? width : height;
		if (nMaxLen == width)
		{
			if (nMaxLen > 150) {
				ScaleWidth = 150;
				ScaleHeight = 150 * height / width;
			} else {
				ScaleWidth = width;
				ScaleHeight = height;
			}

		} else
		{
			if (nMaxLen > 150) {
				ScaleHeight = 150;
				ScaleWidth = 150 * width / height;
			} else {
				ScaleWidth = width;
				ScaleHeight = height;
			}
		}
		Bitmap bmp = Bitmap.createScaledBitmap(facebmp, ScaleWidth, ScaleHeight,
				true);
		return bmp;
	}

	// Receives pictures from FileUtils.savePicByBlur. Each delivered picture replaces
	// mNoFaceTooLack. After the pass it is also appended to mBitmapList, which keeps the newest
	// five by dropping index 0.
	FileUtils.FileCallback mFileCallback = new FileUtils.FileCallback() {
		@Override
		public void onResult(Bitmap mBitmap) {
			mNoFaceTooLack = mBitmap;
			if (isLivePassed) {
				if (mBitmapList.size() < 5) {
					mBitmapList.add(mBitmap);
				} else {
					mBitmapList.remove(0);
					mBitmapList.add(mBitmap);
				}
			}
		}

	};

	private boolean isPicSaved;

	private boolean isSecondLive = true;

	private boolean isLightPass = true;

	private boolean isStop = true;

	private int currentLiveTime = 1;

	private int SaveframeNum = 1;

	private void startFileScan() {

	}

	// Releases every prompt player that exists. Only the two static players are set back to null;
	// the other fields keep references to released players.
	private void relseMediaPlayer() {
		if (null != mediaPlayershake) {
			mediaPlayershake.release();
		}

		if (null != mediaPlayergaze) {
			mediaPlayergaze.release();
		}

		if (null != mediaPlayerpass) {
			mediaPlayerpass.release();
		}

		if (null != mediaPlayerFaceInSides) {
			mediaPlayerFaceInSides.release();
		}

		if (null != mediaPlayernodJust) {
			mediaPlayernodJust.release();
		}
		if (null != mediaPlayernod) {
			mediaPlayernod.release();
		}
		if (null != mediaPlayeruphone) {
			mediaPlayeruphone.release();
			mediaPlayeruphone = null;
		}
		if (null != mediaPlayerdownphone) {
			mediaPlayerdownphone.release();
			mediaPlayerdownphone = null;
		}
	}

	// Overall countdown. It starts when the guide passes and, on reaching 0, ends the run with
	// 008.
	private MyTimeCount mMyTimeCount = new MyTimeCount(20000, 1000);

	// Restarted at the first success; it drives the one-second pause through isLiveDetectslown.
	MyTimeCounttm mMyTimeCounttm = new MyTimeCounttm(20000, 1000);
	// Started for a gaze prompt; it sets mIsHuChi once it has ticked twice.
	MyTimeCounttmlook mMyTimeCounttmlook = new MyTimeCounttmlook(20000, 1000);

	// 倒计时
	class MyTimeCount { // 类似于Android的CountDownTimer类,
		private int timeSize = 10000;
		private int time = 1000;
		public int unFinished = 0;
		private java.util.Timer mTimer = null;
		private java.util.TimerTask mTimerTask = null;

		/**
		 * unFinished is the length in whole seconds, so 20000 gives 20. The step is time/1000,
		 * which is 1 for 1000, so each tick takes one second off.
		 */
		public MyTimeCount(int timeSize, int time) {
			this.timeSize = timeSize;
			this.time = time;
			unFinished = (int) Math.floor(timeSize / 1000);
		}

		/**
		 * Always stops first, because a cancelled java.util.Timer cannot be scheduled again, so a
		 * new Timer and task are built each time. unFinished is not reset, so a restart continues
		 * the count. Ticks run on the Timer thread and post view work to mHandler on the UI
		 * thread.
		 */
		public void startTimer() {
			stopTimer();
			if (null == mTimer) {
				mTimer = new java.util.Timer();
			}
			if (null == mTimerTask) {
				mTimerTask = new java.util.TimerTask() {
					public void run() {
						// Once the count is at 0, this task keeps firing but does nothing.
						if (unFinished > 0) {
							unFinished -= (int) Math.floor(time / 1000);
							LogUtil.i("info", "倒计时---" + unFinished);
							mHandler.post(new Runnable() {
								public void run() {

									tv_count.setText(unFinished + "");
									setCountNovmble(unFinished);
									// At 0 the run ends with code 008. delecte is cleared first,
									// so the onPause that follows does not finish again.
									if (unFinished == 0) {
										isLiveDetectstart = false;
										ll_gaze.setVisibility(View.GONE);
										delecte = false;
										mBadReason = "008";
										finishActivity();
									}

								}
							});
						}
					}
				};
			}
			if ((null != mTimer) && (null != mTimerTask)) {
				Log.i(TAG69, "time=" + time);
				// The first tick comes after one interval, then one per interval.
				mTimer.schedule(mTimerTask, time, time);
			}
		}

		/**
		 * Can be called repeatedly. It sets both fields to null so that startTimer creates new
		 * ones.
		 */
		public void stopTimer() {
			if (null != mTimer) {
				mTimer.cancel();
				mTimer = null;
			}
			if (null != mTimerTask) {
				mTimerTask.cancel();
				mTimerTask = null;
			}
		}

		public void cancel() {
			stopTimer();
		}

		public void start() {
			startTimer();
		}

	}

	// Same scheme as MyTimeCount. Its tick only sets isLiveDetectslown once the count drops below
	// 18, on the third tick from 20, and it stops itself at 0.
	class MyTimeCounttm { // 类似于Android的CountDownTimer类,
		private int timeSize = 10000;
		private int time = 1000;
		public int unFinished = 0;
		private java.util.Timer mTimertm = null;
		private java.util.TimerTask mTimerTasktm = null;

		public MyTimeCounttm(int timeSize, int time) {
			this.timeSize = timeSize;
			this.time = time;
			unFinished = (int) Math.floor(timeSize / 1000);
		}

		public void startTimer() {
			stopTimer();
			if (null == mTimertm) {
				mTimertm = new java.util.Timer();
			}
			if (null == mTimerTasktm) {
				mTimerTasktm = new java.util.TimerTask() {
					public void run() {
						if (unFinished > 0) {
							unFinished -= (int) Math.floor(time / 1000);

							mHandler.post(new Runnable() {
								public void run() {

									if (unFinished < 18) {

										isLiveDetectslown = true;

									}

								}
							});
						} else {
							unFinished = 0;
							stopTimer();
						}
					}
				};
			}

			if ((null != mTimertm) && (null != mTimerTasktm)) {
				mTimertm.schedule(mTimerTasktm, time, time);
			}
		}

		public void stopTimer() {
			if (null != mTimertm) {
				mTimertm.cancel();
				mTimertm = null;
			}

			if (null != mTimerTasktm) {
				mTimerTasktm.cancel();
				mTimerTasktm = null;
			}
		}

		public void cancel() {
			stopTimer();
		}

		public void start() {
			startTimer();
		}

	}

	// Same scheme again. Its tick sets mIsHuChi once the count drops below 19, on the second tick
	// from 20, and it stops itself at 0.
	class MyTimeCounttmlook { // 类似于Android的CountDownTimer类,
		private int timeSize = 10000;
		private int time = 1000;
		public int unFinished = 0;
		private java.util.Timer mTimertmlook = null;
		private java.util.TimerTask mTimerTasktmlook = null;

		public MyTimeCounttmlook(int timeSize, int time) {
			this.timeSize = timeSize;
			this.time = time;
			unFinished = (int) Math.floor(timeSize / 1000);
		}

		public void startTimer() {
			stopTimer();
			if (null == mTimertmlook) {
				mTimertmlook = new java.util.Timer();
			}
			if (null == mTimerTasktmlook) {
				mTimerTasktmlook = new java.util.TimerTask() {
					public void run() {
						if (unFinished > 0) {
							unFinished -= (int) Math.floor(time / 1000);

							mHandler.post(new Runnable() {
								public void run() {

									if (unFinished < 19) {

										mIsHuChi = true;
										Log.d(TAG22, "333");

									}

								}
							});
						} else {
							unFinished = 0;
							stopTimer();
						}
					}
				};
			}

			if ((null != mTimertmlook) && (null != mTimerTasktmlook)) {
				mTimertmlook.schedule(mTimerTasktmlook, time, time);
			}
		}

		public void stopTimer() {
			if (null != mTimertmlook) {
				mTimertmlook.cancel();
				mTimertmlook = null;
			}

			if (null != mTimerTasktmlook) {
				mTimerTasktmlook.cancel();
				mTimerTasktmlook = null;
			}
		}

		public void cancel() {
			stopTimer();
		}

		public void start() {
			startTimer();
		}

	}

 
	// Same write at quality 100.
	public void saveBitMapToJPGEFile100(Bitmap bmp, String filename) {

		boolean mHasSaveSuccess = false;
		File file = new File(filename);
		if (file.exists()) {
			file.delete();
		}
		FileOutputStream out;
		try {
			out = new FileOutputStream(file);
			mHasSaveSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			if (mHasSaveSuccess) {
				out.flush();
				out.close();

			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// Same face search as detectAndDisplayResult, but it only returns the face count and does not
	// recycle the bitmap.
	public int detectAndDisplayResultGuder(Bitmap mBitmap) {

		Bitmap bmp = mBitmap;

		ByteBuffer tmpBuffer = ByteBuffer.allocate(bmp.getWidth()
				* bmp.getHeight() * 4);
		bmp.copyPixelsToBuffer(tmpBuffer);
		byte[] rgbData = tmpBuffer.array();

		byte[] truncGrayFrame = null;
		truncGrayFrame = new byte[bmp.getWidth() * bmp.getHeight()];
		faceDetectSDK.ARGBtoGray(rgbData, truncGrayFrame,
				bmp.getWidth(), bmp.getHeight());

		Rect detectROI = new Rect();
		detectROI.left = 0;
		detectROI.top = 0;
		detectROI.right = bmp.getWidth();
		detectROI.bottom = bmp.getHeight();
		int nMinFaceSize = 40;
		int nMaxFaceSize = bmp.getWidth();

		int[] nFaceNumSign = new int[1];
		int MaxFaceNum = 20;
		eyePointf = new EyeLocate.THIDEyePointF[1];
		nFaceNumSign[0] = MaxFaceNum;
		FaceRect = new FaceDetect.THIDFaceRect[MaxFaceNum];
		for (int i = 0; i < MaxFaceNum; i++) {
			FaceRect[i] = new FaceDetect.THIDFaceRect();
		}
		faceDetectSDK.THIDFaceDetectVer(1, truncGrayFrame,
				bmp.getWidth(), bmp.getHeight(), detectROI, nMinFaceSize,
				nMaxFaceSize, FaceRect, nFaceNumSign);
		int nFaceNum = nFaceNumSign[0];

		return nFaceNum;
	}

	// Allocates the RGB buffer for a 480x640 frame at four bytes per pixel: 1920 bytes a row times
	// 640 rows, 1,228,800 bytes. x is 0, so the 4-byte row padding is not added.
	public static byte[] getByteForUVCYuvtoRgb() {
		int imageWidth = 1920;
		int imageheight = 640;
		int x = 0;
		boolean tmp = true;
		if (x == 0) {
			tmp = false;
		}
		int widthRGB = imageWidth + (tmp ? 4 : 0);
		return new byte[widthRGB * imageheight];
	}

	// Finds the wait and count views and starts the waiting animation. It also maps digits 0 to 9
	// to drawable ids in countArray, which setCountNovmble indexes by digit.
	public void initView2() {

		anim_head_rl = (RelativeLayout) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id", "anim_head_rl"));
		mRelativeLayout_show = (RelativeLayout) findViewById(ToolsUtilty.getResIdByTypeAndName(this,"id", "RelativeLayout_show"));
		img_wait = (ImageView) findViewById(ToolsUtilty.getResIdByTypeAndName(this, "id", "img_wait"));
		img_count = (ImageView) findViewById(ToolsUtilty.getResIdByTypeAndName(this,"id", "img_count"));
		img_count1 = (ImageView) findViewById(ToolsUtilty.getResIdByTypeAndName(this,"id", "img_count1"));
		img_count2 = (ImageView) findViewById(ToolsUtilty.getResIdByTypeAndName(this,"id", "img_count2"));
		animation = AnimationUtils.loadAnimation(this,ToolsUtilty.getResIdByTypeAndName(this, "drawable","ctid_waiting_anim"));
		
		animation2 = AnimationUtils.loadAnimation(this, ToolsUtilty.getResIdByTypeAndName(this, "anim", "ctid_alpha"));
		animation1 = AnimationUtils.loadAnimation(this, ToolsUtilty.getResIdByTypeAndName(this, "anim", "ctid_alpha"));
		countArray = new int[] {
				ToolsUtilty.getResIdByTypeAndName(this, "drawable", "ctid_img_0"),
				ToolsUtilty.getResIdByTypeAndName(this, "drawable", "ctid_img_1"),
				ToolsUtilty.getResIdByTypeAndName(this, "drawable", "ctid_img_2"),
				ToolsUtilty.getResIdByTypeAndName(this, "drawable", "ctid_img_3"),
				ToolsUtilty.getResIdByTypeAndName(this, "drawable", "ctid_img_4"),
				ToolsUtilty.getResIdByTypeAndName(this, "drawable", "ctid_img_5"),
				ToolsUtilty.getResIdByTypeAndName(this, "drawable", "ctid_img_6"),
				ToolsUtilty.getResIdByTypeAndName(this, "drawable", "ctid_img_7"),
				ToolsUtilty.getResIdByTypeAndName(this, "drawable", "ctid_img_8"),
				ToolsUtilty.getResIdByTypeAndName(this, "drawable", "ctid_img_9") };
		img_wait.startAnimation(animation);

	}

	// Measures the swing of the last movement in sensorValues. If the last reading rises, it walks
	// back to the valley where the rise began (min), and takes as max the largest of up to ten
	// readings before it, or the last reading if that is higher. A falling last reading is handled
	// as the mirror image. Two or more mean crossings between the extremes return 0; otherwise max
	// - min is returned. Fewer than two readings also give 0.
	private Double getLiminalValue() {
		Double max = (double) 0; // 传感器数据的最大值
		int maxIndex = 0; // 最大值的坐标
		Double min = (double) 0; // 谷值
		int minIndex = 0;

		int count = 0;

		ArrayList<Double> temp = new ArrayList<Double>(); // 用于存排序后的前十个值
		int size = sensorValues.size();

		if (size >=2) {
			if (sensorValues.get(size - 1) > sensorValues.get(size - 2)) { // 如果取的最后一个值是最大值
				int num = 0;
				// Example with 0, 1, 3, 5, 4, 2, 3: the valley is 2 at index 5, and the values
				// before it peak at 5, index 3. The mean is about 2.14, with one downward crossing
				// between indices 3 and 5, so the result is 5 - 2 = 3, enough for the nod step.
				for (int i = size - 1; i > 1; i--) { // 找前一个谷值
					if (sensorValues.get(i) < sensorValues.get(i - 1)) {
						min = sensorValues.get(i);
						minIndex = i;
						num = i - 1;
						break;
					}
				}
				// num is the last index before the valley. Up to ten readings, num down to num-9,
				// are sorted to find the peak.
				if (num >= 9) {
	
					for (int i = num; i >= num - 9; i--) {
						temp.add(sensorValues.get(i));
					}
				} else {
					for (int i = num; i >= 0; i--) {
						temp.add(sensorValues.get(i));
					}
				}
				Collections.sort(temp); // 将这些数从小到大排序
				if (temp.get(temp.size() - 1) > temp.get(0)) {
					max = temp.get(temp.size() - 1); // 取其中的最大值
				} else {
					max = temp.get(0);
				}
				Log.i("info1", ("10个里最大的值" + max));
				if (max < sensorValues.get(size - 1))
					max = sensorValues.get(size - 1);
				for (int y = 0; y <= sensorValues.size() - 1; y++) {
					if (max == sensorValues.get(y)) {
						maxIndex = y; // 最大值在sensorValues中的坐标值
						break;
					}
				}
			} else { // 最后一个值是最小值时，取前一个值
				int num = 0;
				for (int i = size - 1; i > 1; i--) { // 找第一个大值
					if (sensorValues.get(i) > sensorValues.get(i - 1)) {
						max = sensorValues.get(i);
						maxIndex = i;
						num = i - 1;
						break;
					}
				}
				if (num > 0) {
					if (num >= 9) {
						for (int i = num; i >= num - 9; i--) {
							temp.add(sensorValues.get(i));
						}

					} else {
						for (int i = num; i >= 0; i--) {
							temp.add(sensorValues.get(i));
						}

					}
					Collections.sort(temp);
					if (temp.get(temp.size() - 1) > temp.get(0)) {
						min = temp.get(0);
					} else {
						min = temp.get(temp.size() - 1);
					}
				}
				Log.i("info1", ("10个里最小的值" + min));
				if (min > sensorValues.get(size - 1))
					min = sensorValues.get(size - 1);

				for (int h = 0; h <= sensorValues.size() - 1; h++) {
					if (min == sensorValues.get(h)) {
						minIndex = h;
						break;
					}
				}
			}

			// 求平均值
			float centerValues = 0;
			// Sums every reading except the last, then divides by the full count.
			for (int m = 0; m < size - 1; m++) {
				centerValues = (float) (sensorValues.get(m) + centerValues);
			}
			centerValues = centerValues / size;

			// Only crossings in the expected direction count: upward when the peak comes after the
			// valley, downward when it comes before.
			if (maxIndex > minIndex) {
				for (int z = minIndex; z < maxIndex; z++) {
					if (sensorValues.get(z) <= centerValues
							&& sensorValues.get(z + 1) >= centerValues) {
						count++;
					}
				}

			} else {
				for (int z = maxIndex; z < minIndex; z++) {
					if (sensorValues.get(z) >= centerValues
							&& sensorValues.get(z + 1) <= centerValues) {
						count++;
					}
				}
			}
			Log.i("info1", ("maxIndex:" + maxIndex) + "--" + ("minIndex:" + minIndex));
			Log.i("info1", ("max:" + max) + "---" + ("min:" + min) + "---"
					+ ("center:" + centerValues) + "--" + ("count:" + count));
			if (count >= 2) {
				return (double) 0;
			} else {
				return (double) (max - min);
			}
		}
		return (double) 0; // 数据少于两个
	}

	// Fallback for the second delivered picture: same search, cropping only when the first box is
	// non-zero, with no further fallback. The bitmap is recycled.
	public int detectAndDisplayResult2(Bitmap mBitmap) {

		Bitmap bmp = mBitmap;

		ByteBuffer tmpBuffer = ByteBuffer.allocate(bmp.getWidth()
				* bmp.getHeight() * 4);
		bmp.copyPixelsToBuffer(tmpBuffer);
		byte[] rgbData = tmpBuffer.array();

		byte[] truncGrayFrame = null;
		truncGrayFrame = new byte[bmp.getWidth() * bmp.getHeight()];
		faceDetectSDK.ARGBtoGray(rgbData, truncGrayFrame,
				bmp.getWidth(), bmp.getHeight());

		Rect detectROI = new Rect();
		detectROI.left = 0;
		detectROI.top = 0;
		detectROI.right = bmp.getWidth();
		detectROI.bottom = bmp.getHeight();
		int nMinFaceSize = 40;
		int nMaxFaceSize = bmp.getWidth();

		int[] nFaceNumSign = new int[1];
		int MaxFaceNum = 20;
		eyePointf = new EyeLocate.THIDEyePointF[1];
		nFaceNumSign[0] = MaxFaceNum;
		FaceRect = new FaceDetect.THIDFaceRect[MaxFaceNum];
		for (int i = 0; i < MaxFaceNum; i++) {
			FaceRect[i] = new FaceDetect.THIDFaceRect();
		}
		faceDetectSDK.THIDFaceDetectVer(1, truncGrayFrame,
				bmp.getWidth(), bmp.getHeight(), detectROI, nMinFaceSize,
				nMaxFaceSize, FaceRect, nFaceNumSign);
		int nFaceNum = nFaceNumSign[0];
		int l = FaceRect[0].left;
		int t = FaceRect[0].top;
		int r = FaceRect[0].right;
		int b = FaceRect[0].bottom;

		if (l != 0 || t != 0 || r != 0 || b != 0) {

			int left1 = FaceRect[0].left;

			float[] meanVal = { 0 };
			float[] stdVal = new float[1];
			stdVal[0] = 0;
			float[] highratio = new float[1];
			highratio[0] = 0;
			float[] lowratio = new float[1];
			lowratio[0] = 0;
			IlluminateDectFromFile(bmp, FaceRect[0],
					meanVal, stdVal, highratio, lowratio);
		}

		if (null != bmp) {
			bmp.recycle();
		}

		System.gc();
		return nFaceNum;
	}

	private TextView tv_count;
	private ImageView tv_count1, tv_count2, img_wait, img_count,
			img_count1, img_count2;
	private ImageView facemake_second, facemake_fist;
	private ImageView imgShake, imgNod, imgleft, imgright;
	AnimationDrawable adNod;
	AnimationDrawable adShake;
	AnimationDrawable adright;
	Animation animR2L_in1;
	Animation animR2L_out1;
	Animation animR2L_in2;
	Animation animR2L_out2;
	Animation animR2L_in3;
	Animation animR2L_out3;
	Animation animR2L_in4;
	Animation animR2L_out4;
	Animation animR2L_in5;
	Animation animR2L_out5;
	Animation animR2L_out6;
	private RelativeLayout mRelativeLayout_show, anim_head_rl;
	private Animation animation;
	private Animation animation2;
	private Animation animation1;
	private Animation animRock = null; 
	private int STATE_TIME_COUNT = 0;
	private boolean ISTATE_TIME_COUNT = true;
	private int[] countArray;
	// Guide-pass sequence, stepped by message 1 while isStop holds. Stages 0 to 2 show the three
	// count images 400 ms apart. Stage 3 starts the nod animation, text and audio and waits 1000
	// ms, and stage 4 clears mDontGuaderStart so the guide check stops. If isPause is set at stage
	// 3, nothing is re-sent and the sequence stops there. Created during construction on the UI
	// thread, it posts to that thread's looper.
	private Handler mHandler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isStop) {
				switch (msg.what) {
				case 1:
					if (mCount2 == 0) {

						Log.d(TAG70, "通过1");
						mRelativeLayout_show.setVisibility(View.VISIBLE);
						mHandler2.sendEmptyMessageDelayed(STATE_START2, 400);
						img_count.setVisibility(View.VISIBLE);
						img_count1.setVisibility(View.GONE);
						img_count2.setVisibility(View.GONE);
						Log.d(TAG23, "mCount2 ==0");
						mCount2 = mCount2 + 1;

					} else if (mCount2 == 1) {

						Log.d(TAG70, "通过2");

						ISTATE_TIME_COUNT = false;
						mHandler2.sendEmptyMessageDelayed(STATE_START2, 400);
						img_count.setVisibility(View.GONE);
						img_count2.setVisibility(View.VISIBLE);
						img_count1.setVisibility(View.GONE);
						Log.d(TAG23, "mCount2 ==1");
						STATE_TIME_COUNT = 0;
						ISTATE_TIME_COUNT = true;
						// STOP_ANIML reaches the default branch below.
						mHandler2.sendEmptyMessage(STOP_ANIML);
						mCount2 = mCount2 + 1;

					} else if (mCount2 == 2) {

						Log.d(TAG70, "通过3");

						ISTATE_TIME_COUNT = false;
						mHandler2.sendEmptyMessageDelayed(STATE_START2, 400);
						img_count.setVisibility(View.GONE);
						img_count2.setVisibility(View.GONE);
						img_count1.setVisibility(View.VISIBLE);
						Log.d(TAG23, "mCount2 ==2");
						STATE_TIME_COUNT = 0;
						ISTATE_TIME_COUNT = true;
						mHandler2.sendEmptyMessage(STOP_ANIML);

						mCount2 = mCount2 + 1;
					} else if (mCount2 == 3) {
						if (!isPause) {
							ISTATE_TIME_COUNT = false;
							anim_head_rl.setVisibility(View.VISIBLE);
							mRelativeLayout_show.setVisibility(View.GONE);

							facemake_second.setVisibility(View.INVISIBLE);
							facemake_fist.setVisibility(View.VISIBLE);

							isLiveShowDlog = true;

							adNod.start();
							txtMessage.setText("请上下小幅晃动手机");

							try {
								mediaPlayernod.prepare();
							} catch (IllegalStateException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							Log.d(TAG41,
									"mediaPlayernod.setOnCompletionListener35");
							// The movement phase starts from this audio's completion listener in
							// initSoundRes, not from this handler.
							mediaPlayernod.start();
							Log.d(TAG33, "33");
							Log.d(TAG23, "mCount2 == 3");

							mHandler2.sendEmptyMessageDelayed(STATE_START2,
									1000);
							mCount2 = mCount2 + 1;

						}

					} else if (mCount2 == 4) {

						if (!isPause) {
							mDontGuaderStart = false;
						}

					}

					break;
				default:
					break;

				}
			}
		}
	};

	// 显示倒计时数字
	void setCountNovmble(int nov) {

		// Shows a count as two digit images, tens in tv_count1 and units in tv_count2: 13 shows
		// countArray[1] and countArray[3]. Only 0 to 20 are handled; any other value leaves the
		// images as they were.
		switch (nov) {
		case 0:
			tv_count1.setImageDrawable(getResources().getDrawable(countArray[0]));
			tv_count2.setImageDrawable(getResources().getDrawable(countArray[0]));
			return;
		case 1:
			tv_count1.setImageDrawable(getResources().getDrawable(countArray[0]));
			tv_count2.setImageDrawable(getResources().getDrawable(countArray[1]));
			return;
		case 2:
			tv_count1.setImageDrawable(getResources().getDrawable(countArray[0]));
			tv_count2.setImageDrawable(getResources().getDrawable(countArray[2]));
			return;
		case 3:
			tv_count1.setImageDrawable(getResources().getDrawable(countArray[0]));
			tv_count2.setImageDrawable(getResources().getDrawable(countArray[3]));
			return;
		case 4:
			tv_count1.setImageDrawable(getResources().getDrawable(countArray[0]));
			tv_count2.setImageDrawable(getResources().getDrawable(countArray[4]));
			return;
		case 5:
			tv_count1.setImageDrawable(getResources().getDrawable(countArray[0]));
			tv_count2.setImageDrawable(getResources().getDrawable(countArray[5]));
			return;
		case 6:
			tv_count1.setImageDrawable(getResources().getDrawable(countArray[0]));
			tv_count2.setImageDrawable(getResources().getDrawable(countArray[6]));
			return;
		case 7:
			tv_count1.setImageDrawable(getResources().getDrawable(countArray[0]));
			tv_count2.setImageDrawable(getResources().getDrawable(countArray[7]));
			return;
		case 8:
			tv_count1.setImageDrawable(getResources().getDrawable(countArray[0]));
			tv_count2.setImageDrawable(getResources().getDrawable(countArray[8]));
			return;
		case 9:
			tv_count1.setImageDrawable(getResources().getDrawable(countArray[0]));
			tv_count2.setImageDrawable(getResources().getDrawable(countArray[9]));
			return;
		case 10:
			tv_count1.setImageDrawable(getResources().getDrawable(countArray[1]));
			tv_count2.setImageDrawable(getResources().getDrawable(countArray[0]));
			return;
		case 11:
			tv_count1.setImageDrawable(getResources().getDrawable(countArray[1]));
			tv_count2.setImageDrawable(getResources().getDrawable(countArray[1]));
			return;
		case 12:
			tv_count1.setImageDrawable(getResources().getDrawable(countArray[1]));
			tv_count2.setImageDrawable(getResources().getDrawable(countArray[2]));
			return;
		case 13:
			tv_count1.setImageDrawable(getResources().getDrawable(countArray[1]));
			tv_count2.setImageDrawable(getResources().getDrawable(countArray[3]));
			return;
		case 14:
			tv_count1.setImageDrawable(getResources().getDrawable(countArray[1]));
			tv_count2.setImageDrawable(getResources().getDrawable(countArray[4]));
			return;
		case 15:
			tv_count1.setImageDrawable(getResources().getDrawable(countArray[1]));
			tv_count2.setImageDrawable(getResources().getDrawable(countArray[5]));
			return;
		case 16:
			tv_count1.setImageDrawable(getResources().getDrawable(countArray[1]));
			tv_count2.setImageDrawable(getResources().getDrawable(countArray[6]));
			return;
		case 17:
			tv_count1.setImageDrawable(getResources().getDrawable(countArray[1]));
			tv_count2.setImageDrawable(getResources().getDrawable(countArray[7]));
			return;
		case 18:
			tv_count1.setImageDrawable(getResources().getDrawable(countArray[1]));
			tv_count2.setImageDrawable(getResources().getDrawable(countArray[8]));
			return;
		case 19:
			tv_count1.setImageDrawable(getResources().getDrawable(countArray[1]));
			tv_count2.setImageDrawable(getResources().getDrawable(countArray[9]));
			return;
		case 20:
			tv_count1.setImageDrawable(getResources().getDrawable(countArray[2]));
			tv_count2.setImageDrawable(getResources().getDrawable(countArray[0]));
			return;

		}
	}

	private ImageView ctid_face_iv;
	EyeLocate.THIDEyePointF[] eyePointf;

	// Scores one guide frame. It converts the YUV frame to RGB when the native library is loaded,
	// then to gray, finds up to 20 faces and gets a quality score for the first box. With exactly
	// one face inside the guide box and enough light, the frame counts toward mtype and is offered
	// to the three-slot best-frame store. With several faces the boxes are drawn and mtype
	// restarts at 0.
	public void qualityCheckForGuide(FaceDetect.THIDFaceRect guideTHIDFaceRect,
			byte[] mbyte) {

		int imageWidth = 480;
		int imageheight = 640;
		byte[] rgbDataArray = null;

		// rgbDataArray stays null when the library is not loaded, and that null is passed on to
		// ARGBtoGray.
		if (UvcInputAPI.isSoLoaded) {
			rgbDataArray = getByteForUVCYuvtoRgb();
			UvcInputAPI.UVCYuvtoRgb(imageWidth, imageheight, mbyte, rgbDataArray);
		}

		byte[] truncGrayFrame = null;
		truncGrayFrame = new byte[imageWidth * imageheight];
		faceDetectSDK.ARGBtoGray(rgbDataArray, truncGrayFrame, imageWidth,
				imageheight);
		Rect detectROI = new Rect();
		detectROI.left = 0;
		detectROI.top = 0;
		detectROI.right = imageWidth;
		detectROI.bottom = imageheight;
		int nMinFaceSize = 40;
		int nMaxFaceSize = imageWidth;
		int[] nFaceNumSign = new int[1];
		int MaxFaceNum = 20;
		nFaceNumSign[0] = MaxFaceNum;
		rect = new FaceDetect.THIDFaceRect[MaxFaceNum];
		for (int i = 0; i < MaxFaceNum; i++) {
			rect[i] = new FaceDetect.THIDFaceRect();
		}

		faceDetectSDK.THIDFaceDetectVer(1, truncGrayFrame, imageWidth,
				imageheight, detectROI, nMinFaceSize, nMaxFaceSize, rect,
				nFaceNumSign);

		int nFaceNum = nFaceNumSign[0];

		FaceDetect.THIDFaceQualityScore mTHIDFaceQualityScore = new FaceDetect.THIDFaceQualityScore();
		// Quality is computed for box 0 even when no face, or several, were found.
		int[] rect1 = new int[4];
		rect1[0] = rect[0].left;
		rect1[1] = rect[0].top;
		rect1[2] = rect[0].right;
		rect1[3] = rect[0].bottom;
		int[] FaceRet1 = rect1;
		faceDetectSDK.THIDGetFaceQualityFast(truncGrayFrame, FaceRet1,
				mTHIDFaceQualityScore, imageWidth, imageheight);

		if (nFaceNum == 1) {

			if (mIsNeedFileNewShow) {
				txtMessage.setText("请将脸部置于提示框中");
			}

			mSurfaceRect.setVisibility(View.GONE);

			// The face box must span the guide box horizontally and fit inside it vertically: left
			// at most 210, right at least 300, top at least 150, bottom at most 500. For example,
			// a box 180,200,320,460 passes, and 220,200,320,460 fails on the left edge.
			if (guideTHIDFaceRect.left >= rect[0].left
					&& guideTHIDFaceRect.top <= rect[0].top
					&& guideTHIDFaceRect.right <= rect[0].right
					&& guideTHIDFaceRect.bottom >= rect[0].bottom) {

				Log.d(TAG34, "综合分数=" + mTHIDFaceQualityScore.finalQualityScore);

				// Brightness above 50 passes. While isLightPass holds, the first four dark frames
				// are let through as miiimuTime counts from 0 to 4. After that, each dark frame
				// shows the too-dark text and is dropped. miiimuTime is not reset anywhere.
				if (mTHIDFaceQualityScore.brightMean > 50 ) {
					iiiumine_tv.setVisibility(View.GONE);
				} else {
					if (isLightPass) {
						if (miiimuTime>3) {
							iiiumine_tv.setVisibility(View.VISIBLE);
							iiiumine_tv.setText("光照太暗");
							Log.d(TAG33, "光照不合格");
							return;
						}else {
							miiimuTime++;
						}
						
					}

				}

				Log.d(TAG31, "加" + mtype);
				mtype++;
				// The fifth qualifying frame passes the guide. It starts the 20-second countdown,
				// turns on the continuity check, stops the tilt gate and the light check, and
				// starts mHandler2. mtype keeps counting afterwards, so this only fires again
				// after a multi-face frame has reset it to 0.
				if (mtype == 5) {
					iiiumine_tv.setVisibility(View.GONE);
					isLiveDetectstartsecond = false;
					mMyTimeCount.start();
					mDontGuader = false;
					mIsNeedFileNew = true;
					mIsNeedFileNewShow = false;
					Log.d(TAG70, "通过");
					mHandler2.sendEmptyMessage(STATE_START2);
					isLightPass = false;// 只对照片做判断，后面的连续性不进行光照的检查
					iiiumine_tv.setVisibility(View.GONE);
					if (iiiumine_tv_s.isShown()) {
						animRock.cancel();

						iiiumine_tv_s.setVisibility(View.GONE);

					}
					Log.d(TAG31, "通过");

				}

				// Once three frames are held, a new frame replaces the lowest-scoring one only
				// when it scores higher; the variable max tracks that lowest score. With scores
				// 0.5, 0.8, 0.6 and a new 0.7, index 0 is replaced, giving 0.7, 0.8, 0.6.
				if (mSaveBitmapIndex >= SAVE_YAWANGLE_PIC_MAX_NUM) {
					iiiumine_tv.setVisibility(View.GONE);
					// 用质量更好的帧替换分数最低的一帧
					int index = 0;
					float max = mfloatScore[0];
					for (int i = 1; i < SAVE_YAWANGLE_PIC_MAX_NUM; i++) {
						if (max > mfloatScore[i]) {
							max = mfloatScore[i];
							index = i;
						}
					}

					if (mTHIDFaceQualityScore.finalQualityScore > max) {
						mfloatScore[index] = mTHIDFaceQualityScore.finalQualityScore;
						mByteLastPass.remove(index);
						mByteLastPass.add(index, mbyte);
					} 
					return;
				} else {
					// Fills the next empty slot, keeping the frame list and the score array at the
					// same index.
					iiiumine_tv.setVisibility(View.GONE);
					mByteLastPass.add(mbyte);
					mfloatScore[mSaveBitmapIndex] = mTHIDFaceQualityScore.finalQualityScore;
					mSaveBitmapIndex++;

				}

			}

		} else {
			// Several faces: the prompt asks for a single face, the boxes are drawn on the
			// overlay, and the qualifying-frame count restarts.
			if (nFaceNum > 1) {

				txtMessage.setText("请保持屏幕中只有一张人脸");
				mSurfaceRect.setVisibility(View.VISIBLE);
				Log.d(TAG68, "光照分数=" + mTHIDFaceQualityScore.brightMean);
				// The overlay scale is the overlay width over the 480-pixel frame width, used for
				// both axes. A 1080-wide overlay gives 2.25, so a 40-pixel marker becomes 90.
				float ratioWidth1 = (float) mSurfaceRect.getWidth()
						/ (float) 480;
				float ratioHeight1 = ratioWidth1;

				mSurfaceRect.drawSurfaceView(rect, nFaceNum, facePointDist, imageWidth,
						imageheight, ratioWidth1, "ddddd", 0, 0, 0, GREEN_COLOR,
						(int) (40 * ratioWidth1), (int) (40 * ratioHeight1),
						widthPixels);
				mtype = 0;
			}
		}
	}

	private int GREEN_COLOR = 2131099658;

	// Same detection and scoring as qualityCheckForGuide, but it only shows the overlay and draws
	// every box found. There is no guide test and no frame storage.
	public void qualityCheckForGuide2(byte[] mbyte) {
		if (!mSurfaceRect.isShown()) {
			mSurfaceRect.setVisibility(View.VISIBLE);
		}
		int imageWidth = 480;
		int imageheight = 640;
		byte[] rgbDataArray = null;

		if (UvcInputAPI.isSoLoaded) {
			rgbDataArray = getByteForUVCYuvtoRgb();
			UvcInputAPI.UVCYuvtoRgb(imageWidth, imageheight, mbyte, rgbDataArray);
		}

		byte[] truncGrayFrame = null;
		truncGrayFrame = new byte[imageWidth * imageheight];
		faceDetectSDK.ARGBtoGray(rgbDataArray, truncGrayFrame, imageWidth,
				imageheight);
		Rect detectROI = new Rect();
		detectROI.left = 0;
		detectROI.top = 0;
		detectROI.right = imageWidth;
		detectROI.bottom = imageheight;
		int nMinFaceSize = 40;
		int nMaxFaceSize = imageWidth;
		int[] nFaceNumSign = new int[1];
		int MaxFaceNum = 20;
		nFaceNumSign[0] = MaxFaceNum;
		rect = new FaceDetect.THIDFaceRect[MaxFaceNum];
		for (int i = 0; i < MaxFaceNum; i++) {
			rect[i] = new FaceDetect.THIDFaceRect();
		}

		faceDetectSDK.THIDFaceDetectVer(1, truncGrayFrame, imageWidth,
				imageheight, detectROI, nMinFaceSize, nMaxFaceSize, rect,
				nFaceNumSign);

		int nFaceNum = nFaceNumSign[0];

		FaceDetect.THIDFaceQualityScore mTHIDFaceQualityScore = new FaceDetect.THIDFaceQualityScore();
		int[] rect1 = new int[4];
		rect1[0] = rect[0].left;
		rect1[1] = rect[0].top;
		rect1[2] = rect[0].right;
		rect1[3] = rect[0].bottom;
		int[] FaceRet1 = rect1;

		faceDetectSDK.THIDGetFaceQualityFast(truncGrayFrame, FaceRet1,
				mTHIDFaceQualityScore, imageWidth, imageheight);

		Log.d(TAG34, "光照分数=" + mTHIDFaceQualityScore.brightMean);
		float ratioWidth1 = (float) mSurfaceRect.getWidth() / (float) 480;
		float ratioHeight1 = ratioWidth1;

		mSurfaceRect.drawSurfaceView(rect, nFaceNum, facePointDist, imageWidth, imageheight,
				ratioWidth1, "ddddd", 0, 0, 0, GREEN_COLOR,
				(int) (40 * ratioWidth1), (int) (40 * ratioHeight1),
				widthPixels);

	}

	// Stores the value in the static lasttop, which all instances share.
	public static void setdisplacement(float dsiplacement) {

		lasttop = dsiplacement;

	}

}
