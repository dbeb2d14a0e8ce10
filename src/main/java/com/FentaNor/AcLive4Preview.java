/*
 * Shows up to four live camera streams in a two-by-two grid, one PlayerCore per tile, and routes
 * the channel, pan/tilt, record, snapshot, talk and alarm controls to whichever tile is selected.
 * onCreate builds the views and the four players from CurrentRecord entries filled from intent
 * extras and StreamData.DeviceList, then starts a background thread that posts each player's state
 * to myhandler every 500 ms. myhandler turns those state codes into status text, button icons,
 * alarm sounds, error dialogs and reconnect attempts. Devices picked in other screens arrive
 * through static StreamData fields, which onActivityResult and getChannel copy into the selected
 * tile before playing it. Close writes the four records back as play history and stops every
 * player.
 */
package com.FentaNor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.FentaNor.Device.DeviceInfo;
import com.FentaNor.Device.ReadRecord;
import com.FentaNor.Device.SaveRecord;
import com.Player.Core.PlayerCore;
import com.Player.Source.TAlarmFrame;
import com.RalroVio.Utility;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity that is also the click listener for the eight-direction pad and the touch listener for
 * the four video tiles and the eight channel buttons, so its own onClick and onTouch serve several
 * groups of views at once.
 */
public class AcLive4Preview extends Activity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Request code for the device list screen; onActivityResult rebuilds the selected tile only
     * when the result is RESULT_OK and either this code came back or StreamData.getChannel is -1.
     */
    public static final int RESULT_MangerDeviceList = 2;
    public static final int RESULT_HISTORY = 1;
    /**
     * Request code whose result onActivityResult only logs.
     */
    public static final int RESULT_SNAP = 5;
    private static final String LOG_TAG = "AndroidV2";

    static final String OWSP_AEBELL_P2P_COMPANY_IDENTITY = "YOUR_AEBELL_P2P_COMPANY_IDENTITY";
    static final String OWSP_HBGK_P2P_COMPANY_IDENTITY = "YOUR_HBGK_P2P_COMPANY_IDENTITY";
    static final String OWSP_HHDIGITAL_P2P_COMPANY_IDENTITY = "YOUR_HHDIGITAL_P2P_COMPANY_IDENTITY";
    static final String OWSP_JINGHUI_P2P_COMPANY_IDENTITY = "YOUR_JINGHUI_P2P_COMPANY_IDENTITY";
    static final String OWSP_JIUANGD_P2P_COMPANY_IDENTITY = "YOUR_JIUANGD_P2P_COMPANY_IDENTITY";
    static final String OWSP_KANGTOP_P2P_COMPANY_IDENTITY = "YOUR_KANGTOP_P2P_COMPANY_IDENTITY";
    static final String OWSP_NEWRAYSHARP_P2P_COMPANY_IDENTITY = "YOUR_NEWRAYSHARP_P2P_COMPANY_IDENTITY";
    static final String OWSP_RAYSHARP_P2P_COMPANY_IDENTITY = "YOUR_RAYSHARP_P2P_COMPANY_IDENTITY";
    static final String OWSP_SZSTREAMING_P2P_COMPANY_IDENTITY = "YOUR_SZSTREAMING_P2P_COMPANY_IDENTITY";
    static final String OWSP_XIONGMAI_P2P_COMPANY_IDENTITY = "YOUR_XIONGMAI_P2P_COMPANY_IDENTITY";

    /**
     * Pan/tilt/zoom command codes handed to PlayerCore.SetPtzEx together with the value 5; each
     * movement here is followed by MD_STOP so the camera does not keep moving after the pulse.
     */
    public static final byte MD_STOP = 0x00;
    public static final byte MD_UP = 9;
    public static final byte MD_DOWN = 10;
    public static final byte MD_LEFT = 11;
    public static final byte MD_RIGHT = 12;//水平移动
    public static final byte ACTION_ZOOMReduce = 5;//拉远
    public static final byte ACTION_ZOOMADD = 6;//拉近
    public static final byte ACTION_FOCUSADD = 7;//聚焦拉近
    public static final byte ACTION_FOCUSReduce = 8;//聚焦拉远
    public static final byte ACTION_Circle_Add = 13;//底盘(光圈)加
    public static final byte ACTION_Circle_Reduce = 14;//底盘（光圈）减

    /**
     * Diagonal codes, reached only through PTZ_List_NewFour when the eight-direction pad calls
     * setPtz with type 1.
     */
    public static final byte MD_LEFT_UP=21;
    public static final byte MD_LEFT_DOWN=22;
    public static final byte MD_RIGHT_UP=23; 
    public static final byte MD_RIGHT_DOWN=24;
    
    /**
     * True once the alarm sound has been started for the current alarm frame; the alarm and pause
     * buttons clear it, and the state handler uses it to tell a first alarm from a repeat of the
     * same one.
     */
    private boolean hadShowAlarm = false;
    /**
     * Reference to PlayerCore.LastAlarmFrame taken when the state handler sees a pending alarm
     * while a tile is playing.
     */
    private TAlarmFrame saveLastAlarmFrame = null;
    /**
     * Static gate read by the polling thread: while false no state messages are posted. It is
     * cleared before each launch of the device list and set again in onActivityResult and
     * getChannel.
     */
    public static boolean IsinPlayerView = true;
    /**
     * Set by initAppData from the IMEI check; stays false when IMEILicense is false because the
     * check is skipped.
     */
    public static boolean IsHavPay = false;
    /**
     * Device identifiers compared one by one against the phone's IMEI in initAppData.
     */
    private static String[] SupportPhoneImei = { "351822057719207", "57814043427858", "460004034282771" };

    /**
     * Alarm sound player, created on the first alarm that needs sound and released in onDestroy.
     */
    MediaPlayer mediaPlayerAlarm = null;
    /**
     * Stop flag for the repeating pan/tilt loop; volatile because the UI thread writes it on touch
     * events while a CloudThread reads it in its loop.
     */
    private volatile boolean isStopCloudCommand = false;
    /**
     * Time of the last pan/tilt ACTION_DOWN; ExecuteCommand compares the ACTION_UP time with it.
     */
    private long lastTime;
    /**
     * Press length in milliseconds that separates a tap from a hold: a release sooner than 300 ms
     * sends one short command from ExecuteCommand, a longer hold leaves CloudThread sending
     * repeated pulses.
     */
    private final int DETECT_ACTION_TIME = 300;

    public int[] playercore = new int[4];

    ///////////ptz命令列表//////////////////////////////
    private int[] PTZ_List = { MD_UP, MD_DOWN, MD_LEFT, MD_RIGHT, ACTION_ZOOMADD, ACTION_ZOOMReduce, ACTION_FOCUSADD, ACTION_FOCUSReduce, ACTION_Circle_Add, ACTION_Circle_Reduce };
    /**
     * IButtonPtz_List is parallel to PTZ_List: the button at index i sends PTZ_List[i], so both
     * arrays must keep the same order and length (ten). setPtz also reads PTZ_List indexes 0 to 3
     * as up, down, left, right.
     */
    private int[] IButtonPtz_List = { R.id.imgbtnUp, R.id.imgbtnDown, R.id.imgbtnLeft, R.id.imgbtnRight, R.id.imgbtnzoomIn,
            R.id.imgbtnzoomOut, R.id.imgbtnPullIn, R.id.imgbtnPullOut, R.id.imgbtnAperTure, R.id.imgbtnChanging };
    /**
     * The eight channel button ids; their count must equal ChannelNumEveryGroup because mCHChanel
     * is filled by index from this array.
     */
    private int[] IButton_List = { R.id.ch1, R.id.ch2, R.id.ch3, R.id.ch4, R.id.ch5, R.id.ch6, R.id.ch7, R.id.ch8 };

    /**
     * Repeating timer made by startPtzTimer and cancelled and cleared by stopPtzTimer; while it is
     * non-null a second startPtzTimer call schedules nothing.
     */
    private Timer ptzTimer;
    /**
     * Minute and second stamp of the alarm frame whose sound was last started; a frame with a
     * different stamp is treated as a new alarm and restarts the sound.
     */
    private byte minute;
    private byte second;
    /**
     * Channels are paged eight per group: zero-based channel c sits in group c / 8 on button c % 8
     * with label c + 1. Example: channel 13 is group 1, button 5, labelled 14.
     */
    int ChannelNumEveryGroup = 8;//每个组显示8通道
    private ImageButton mCHPtz[] = new ImageButton[10];
    /**
     * Sized from ChannelNumEveryGroup at field initialisation, so changing the group size also
     * needs matching ids in IButton_List.
     */
    private Button mCHChanel[] = new Button[ChannelNumEveryGroup];

    /**
     * Per-tile arrays indexed 0 to 3. mGroupNbr is the group whose channels the buttons currently
     * show, GroupNum is the channel count divided by eight rounded up, and ChannelNum is the
     * device's channel count.
     */
    int[] mGroupNbr = new int[4];//组编号
    int[] GroupNum = new int[4];//组的数量
    int[] ChannelNum = new int[4];//通道的数量
    /**
     * Passed to every player through SetCompanyIdentity in onCreate.
     */
    public String CompanyID = "";
    public boolean BADviewEnable = true;

    /**
     * Returned from onTouch for channel buttons: true after ACTION_DOWN so the button keeps
     * receiving the gesture through ACTION_UP, false after ACTION_UP.
     */
    public boolean flag = false;
    /**
     * Gates the IMEI lookup in initAppData.
     */
    public boolean IMEILicense = false;

    /////////////播放名称列表/////////////////////////
    public ImageView[] mImageView = new ImageView[4];
    /**
     * Frame around each tile; its background resource marks which tile is selected (fourview_1),
     * unselected (fourview_0) or shown alone (fourview_2).
     */
    private LinearLayout[] ImageLinearLayout = new LinearLayout[4];
    /**
     * The two rows of the grid: tiles 0 and 1 sit in row 0, tiles 2 and 3 in row 1, which is why a
     * single-view switch hides the other row.
     */
    private LinearLayout[] LinearLayout_Group = new LinearLayout[2];
    /**
     * When an entry is running, selection changes leave that tile's frame background alone instead
     * of overwriting it.
     */
    public AnimationDrawable[] rocketAnimation = new AnimationDrawable[4];//四个画面动画控制器
    /**
     * Index i of mPlayerCore, Player_Chanel, Player_Title and CurrentRecord all describe tile i,
     * and the polling thread tags each state message with that same index.
     */
    public PlayerCore[] mPlayerCore = new PlayerCore[4];
    public int[] Player_Chanel = new int[4];
    public String[] Player_Title = new String[4];
    public DeviceInfo[] CurrentRecord = new DeviceInfo[4];
    /**
     * Index of the tile that the bottom buttons, channel buttons, pan/tilt controls and title act
     * on; it changes only when a tile is touched.
     */
    int CurrentSelectPlayer = 0;
    private ImageButton btnBack;

    /**
     * Double-tap detection state: taps on the same tile raise count, firClick and secClick hold
     * the tap times, and whichView remembers which tile was tapped last.
     */
    long firClick;
    long secClick;
    int count;
    int whichView = 0;
    int screenWidth = 0;
    int screenHeight = 0;
    /**
     * Counts state-3 (connect failed) reports per tile; once it passes 5 the handler starts that
     * tile again and resets the count.
     */
    public int[] ConnectFailIndex = new int[4];
    PowerManager powerManager = null;
    /**
     * Full wake lock acquired in onResume and released in onPause, keeping the screen on while the
     * activity is in front.
     */
    PowerManager.WakeLock wakeLock = null;
    /**
     * Both handlers are created in onCreate on the main thread, so messages posted from the
     * polling thread or the PTZ timer run their UI work on the main thread.
     */
    private Handler myhandler = null;
    private Handler ptzhandler = null;
    /**
     * Loop condition of the state polling thread; onDestroy and Close set it false, ending the
     * loop after its current sleep.
     */
    private boolean ThreadisTrue = false;
    public TextView mStatusBar;
    /**
     * channel is filled from the "getChannel" intent extra in onCreate.
     */
    public int curposx = 0, curposy = 0, curposindex = 0, curposindexy = 0, channel = 0;
    private TextView mTitle;
    /**
     * Display and alarm options, read again in onActivityResult so changes made in the options
     * screen take effect on return.
     */
    private OptionInfo optionInfo;
    // 通道切换按钮
    private Button SwitchBtn;
    /////ViewPager for PTZ control///////////////
    private PanelAdapter adapter;
    /**
     * Pages of the ViewPager: the channel panel at index 0 and the pan/tilt panel at index 1, with
     * one indicator dot per page in imgIndicators.
     */
    private List<View> pannelList;
    private ViewPager vpPannel;
    private LinearLayout llChannelPanel;
    private LinearLayout llCloudPanel;
    private RelativeLayout rlPannel;
    private ImageView[] imgIndicators;
    private LinearLayout llIndicator;

    //////八方向//////////////////
    private LinearLayout eight_Direction;
    /**
     * Buttons of the eight-direction pad, bound by index to direction_id; all of them call this
     * activity's onClick.
     */
    private Button[] directionBtn = new Button[8];
    private int[] direction_id = { R.id.eight_up, R.id.eight_down, R.id.eight_left, R.id.eight_right, R.id.eight_left_up,
            R.id.eight_right_up, R.id.eight_left_down, R.id.eight_right_down };
    /**
     * Guard around setPtz; set on entry and cleared before it returns.
     */
    private boolean direction_click = false;
    /**
     * Set when a double tap hides the other tiles and cleared when they come back; the
     * eight-direction pad is toggled by taps only while it is true.
     */
    private boolean isFullScreen = false;
    /**
     * Whether the eight-direction pad is currently shown; flipped on each single tap on the tile
     * in full-screen mode.
     */
    private boolean isShowingDirection = false;
    /**
     * Diagonal commands read by setPtz with type 1: index 0 left-up, 1 left-down, 2 right-up, 3
     * right-down.
     */
    private int[] PTZ_List_NewFour = { MD_LEFT_UP, MD_LEFT_DOWN, MD_RIGHT_UP, MD_RIGHT_DOWN };
    /////////////底部布局///////////////////////////
    private Button mPlay;
    /**
     * Play and pause swap visibility from the state handler: play shows when the selected tile is
     * idle, failed or stopped, pause shows while it plays.
     */
    private Button mPause;
    private Button mSnap;
    private Button mRecord;
    private Button mPtzbtn;
    private ImageButton mSettings;
    private Button mPPTaudio;
    private ImageButton mAbout;
    private Button mAlarmBt;
    private ImageButton mFull;
    private ImageButton mGroup;
    private ImageButton mGroup_Back;
    private LinearLayout StatuLinear;//状态栏布局
    private LinearLayout mPlayLinear;
    private LinearLayout playerone;
    private LinearLayout PlayFourViewLinear;
    private RelativeLayout rlTitle;//标题一行布局
    private AdView adView;

    /**
     * One flag per tile (length 4, from Player_Chanel) recording which tiles had recording started
     * here; stopRecord(boolean) walks it to end every such recording.
     */
    private boolean isrecord[] = new boolean[Player_Chanel.length];
    /**
     * Launch mode from the "islogin" extra; onKeyDown compares it with AcLogin.EDIT_BY_DEVICE to
     * decide what extra to pass back to the login screen.
     */
    private int islogin;
    /**
     * Builds the screen in a fixed order: views and panels first, then the four players, then the
     * records chosen by the intent extras, then handlers, then the polling thread, and only then
     * the initial Play calls. The handlers must exist before the thread starts, because the thread
     * posts to myhandler right away.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("size", "onCreate size3 is "+StreamData.DeviceList.size());
        // Starts locked to portrait; the state handler switches to sensor orientation when a tile
        // plays and back to portrait when none is playing.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.live4preview);
        islogin=getIntent().getIntExtra("islogin", 0);
        btnBack = (ImageButton) this.findViewById(R.id.imgbtnBack);
        btnBack.setOnClickListener(new OnBackClick());

        // Options are read before anything that uses them, and initAppData loads the play history
        // into StreamData.PlayHistory.
        optionInfo = Option.Read(this);
        initAppData();

        channel = getIntent().getIntExtra("getChannel", -1);
        StreamData.mContext = this;

        // Set to -2 here, so the later DeviceManageGetChannel call does nothing and the closing
        // loop of onCreate starts every tile that has a serial.
        StreamData.getChannel = -2;

        // 获取八方向布局中的控件，并监听
        eight_Direction = (LinearLayout) findViewById(R.id.eight_Direction);
        for (int i = 0; i < direction_id.length; i++) {
            directionBtn[i] = (Button) findViewById(direction_id[i]);
            directionBtn[i].setOnClickListener(this);
        }

        mPlay = (Button) this.findViewById(R.id.play);
        mPause = (Button) this.findViewById(R.id.pause);
        mSnap = (Button) this.findViewById(R.id.snap);
        mSettings = (ImageButton) this.findViewById(R.id.settings);
        mAlarmBt = (Button) this.findViewById(R.id.alarm);
        mPPTaudio = (Button) this.findViewById(R.id.btnaudioppt);
        mPPTaudio.setOnClickListener(new PPTaudioListener());

        // 拼装viewPager需要的控件 ，与PannelAdapter中实例化的对象有关
        llCloudPanel = (LinearLayout) findViewById(R.id.llCloudPanel);
        // Both panels are taken out of rlPannel so they can be given to the pager adapter as
        // pages, since an Android view may have only one parent.
        llChannelPanel = (LinearLayout) findViewById(R.id.llChannelPanel);
        rlPannel = (RelativeLayout) findViewById(R.id.rlPanel);
        rlPannel.removeView(llChannelPanel);
        rlPannel.removeView(llCloudPanel);

        llIndicator = (LinearLayout) findViewById(R.id.llIndictator);
		/* -----for PTZ panel control----- */
        pannelList = new ArrayList<View>();
        // Page order here fixes the indicator order and which page opens first.
        pannelList.add(llChannelPanel);//1、通道界面
        pannelList.add(llCloudPanel);//云台控制界面

        // One 10 by 10 pixel dot per page with a 5 pixel right margin; all start unselected and
        // dot 0 is then highlighted to match the first page.
        imgIndicators = new ImageView[pannelList.size()];
        for (int i = 0; i < imgIndicators.length; i++) {
            imgIndicators[i] = new ImageView(this);
            imgIndicators[i].setImageResource(R.drawable.page_indicator_1);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(10, 10);
            p.rightMargin = 5;
            imgIndicators[i].setLayoutParams(p);
            llIndicator.addView(imgIndicators[i]);
        }
        imgIndicators[0].setImageResource(R.drawable.page_indicator_0);//默认显示第一个界面

        vpPannel = (ViewPager) findViewById(R.id.vpPannel);

        adapter = new PanelAdapter(pannelList);
        vpPannel.setAdapter(adapter);
        // Page changes move the highlighted dot; a touch released on the pager sets
        // isStopCloudCommand, ending any repeating pan/tilt loop.
        vpPannel.setOnPageChangeListener(new OnPageChange());
        vpPannel.setOnTouchListener(new OnPagerTouch());

        // Looked up inside the channel panel, since that panel's views now belong to the pager
        // rather than the activity layout.
        mPtzbtn = (Button) llChannelPanel.findViewById(R.id.ptzbtn);

        mRecord=(Button)this.findViewById(R.id.live_record);
        //将切换通道按钮放在通道界面的布局中
        SwitchBtn = (Button) llChannelPanel.findViewById(R.id.changeChannelbtn);

        mRecord.setOnClickListener(new RecordListener());
        mAbout = (ImageButton) this.findViewById(R.id.about);
        mTitle = (TextView) this.findViewById(R.id.tvwAddressShow);
        mPlayLinear = (LinearLayout) this.findViewById(R.id.bottom);

        playerone = (LinearLayout) this.findViewById(R.id.playerone);
        PlayFourViewLinear = (LinearLayout) this.findViewById(R.id.Linear_Fourview);
        StatuLinear = (LinearLayout) this.findViewById(R.id.Statulinear);
        rlTitle = (RelativeLayout) this.findViewById(R.id.TitleLinear);

        // 初始化四个画面控件
        mImageView[0] = (ImageView) this.findViewById(R.id.imageview0);
        mImageView[1] = (ImageView) this.findViewById(R.id.imageview1);
        mImageView[2] = (ImageView) this.findViewById(R.id.imageview2);
        mImageView[3] = (ImageView) this.findViewById(R.id.imageview3);

        // 初始化四个画面的整体布局
        ImageLinearLayout[0] = (LinearLayout) this.findViewById(R.id.LinearLayout_Image0);
        ImageLinearLayout[1] = (LinearLayout) this.findViewById(R.id.LinearLayout_Image1);
        ImageLinearLayout[2] = (LinearLayout) this.findViewById(R.id.LinearLayout_Image2);
        ImageLinearLayout[3] = (LinearLayout) this.findViewById(R.id.LinearLayout_Image3);

        LinearLayout_Group[0] = (LinearLayout) this.findViewById(R.id.LinearLayout_Group0);
        LinearLayout_Group[1] = (LinearLayout) this.findViewById(R.id.LinearLayout_Group1);

        // 第一个画面为选中边框，其余为默认边框
        ImageLinearLayout[0].setBackgroundResource(R.drawable.fourview_1);
        // Tiles 1 to 3 get the plain border while tile 0 keeps the selected one, matching the
        // initial CurrentSelectPlayer of 0.
        ImageLinearLayout[1].setBackgroundResource(R.drawable.fourview_0);
        ImageLinearLayout[2].setBackgroundResource(R.drawable.fourview_0);
        ImageLinearLayout[3].setBackgroundResource(R.drawable.fourview_0);

        // 状态栏控件对象，显示当前状态
        mStatusBar = (TextView) this.findViewById(R.id.statusbar);
        // Idle status shows the app version; the state handler writes the same text whenever the
        // selected tile reports state 0.
        mStatusBar.setText("v" + StreamData.versionName);

        // ----------获取屏幕宽和高-----------------------------------------------
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        int i = 0;

        // 设置画面的SCALE模式和点击响应事件
        for (i = 0; i < 4; i++) {
            // Each tile gets the scale mode chosen in options, this activity as touch listener,
            // and a reset failure counter.
            mImageView[i].setVisibility(View.VISIBLE);
            if (optionInfo.IsScaleFitCenter) {
                mImageView[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                mImageView[i].setScaleType(ImageView.ScaleType.FIT_XY);
            }
            mImageView[i].setClickable(true);
            mImageView[i].setOnTouchListener(this);
            ConnectFailIndex[i] = 0;
        }

        // ----------云台控制---------------------------------------------------
        OnCloudClick onCloudClick = new OnCloudClick();
        // Each of the ten pan/tilt buttons is found by id in the cloud panel and handled by one
        // shared OnCloudClick.
        for (i = 0; i < 10; i++) {
            mCHPtz[i] = (ImageButton) llCloudPanel.findViewById(IButtonPtz_List[i]);
            mCHPtz[i].setOnTouchListener(onCloudClick);
        }

        // ---------- 下面一组通道控制---------------------------------------------
        for (i = 0; i < ChannelNumEveryGroup; i++) {

            // Channel buttons start labelled 1 to 8 and report touches to this activity's onTouch.
            mCHChanel[i] = (Button) llChannelPanel.findViewById(IButton_List[i]);
            mCHChanel[i].setText(String.valueOf(i + 1));
            mCHChanel[i].setOnTouchListener(this);
        }

        // Creates an empty device file when none exists. Otherwise, when the device list has
        // entries and getChannel is -1, the first device's address, port, user, password, name and
        // channel count are copied into StreamData.
        try {

            File file = new File(StreamData.DeviceXmlname);
            if (!file.exists()) {
                file.createNewFile();
            } else {
                FileInputStream input = new FileInputStream(file);
                if (StreamData.DeviceList.size() > 0 && StreamData.getChannel == -1) {
                    StreamData.ADDRESS = StreamData.DeviceList.get(0).getSe();
                    StreamData.PORT = StreamData.DeviceList.get(0).getPt();
                    StreamData.USERID = StreamData.DeviceList.get(0).getUn();
                    StreamData.PASSWORD = StreamData.DeviceList.get(0).getPw();
                    StreamData.SHOWNAME = StreamData.DeviceList.get(0).getSn();
                    // 获取通道数量
                    StreamData.MaxChannel = StreamData.DeviceList.get(0).getMC();
                    System.out.println("Stream.Address是否重新赋值：通道数" + StreamData.getChannel);
                }
                input.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        // ------------------wakelock---------------------------------------------
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Created here but only acquired in onResume, so acquire and release stay paired with the
        // resume/pause cycle.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");

        // ------------播放器初始化----------------------------------------------
        try {
            // Each tile gets a new PlayerCore with talk mode on, defaults of group 0 of 1 group
            // and 24 channels, and an empty DeviceInfo so the later loops can read its fields
            // without a null check.
            ThreadisTrue = true;
            for (i = 0; i < 4; i++) {
                mGroupNbr[i] = 0;//编号
                GroupNum[i] = 1;
                ChannelNum[i] = 24;//24通道
                mPlayerCore[i] = new PlayerCore(this, StreamData.StreamParserType);
                mPlayerCore[i].SetPPtMode(true);
                CurrentRecord[i] = new DeviceInfo();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // ----------------------------------------------------------
        boolean isAutoPlay = getIntent().getBooleanExtra("isAutoPlay", false);
        // With isAutoPlay, tile 0 gets the device at "index"; with play4, tiles take the first
        // devices in order, up to four. Example: two devices with play4 fill tiles 0 and 1, and
        // tiles 2 and 3 keep their empty DeviceInfo.
        boolean play4 = getIntent().getBooleanExtra("play4", false);
        int index = getIntent().getIntExtra("index", 0);
        if (isAutoPlay) {
            // 播放选中的设备
            if (StreamData.DeviceList.size() > 0) {
                CurrentRecord[0] = StreamData.DeviceList.get(index);
            }

        } else if (play4) {
            // 自动播放四个
            if (StreamData.DeviceList.size() >= 4) {
                for (i = 0; i < 4; i++) {
                    CurrentRecord[i] = StreamData.DeviceList.get(i);
                }
            } else {
                for (i = 0; i < StreamData.DeviceList.size(); i++) {
                    CurrentRecord[i] = StreamData.DeviceList.get(i);
                }
            }
        }

        // Cleared after initMyRecList has loaded it; Close refills it from the four tiles before
        // saving.
        StreamData.PlayHistory.clear();

        // Configures each tile's player from its record: a port of -1, an empty port or a null
        // port becomes 0, and isNAT chooses the NAT or direct stream parser. CurrentC and
        // MaxChannel must hold integer text, since Integer.parseInt throws on anything else and
        // this loop has no try.
        for (i = 0; i < 4; i++) {
            if (null != CurrentRecord[i].Port){
                if (CurrentRecord[i].Port.length() > 0) {
                    int port = Integer.parseInt(CurrentRecord[i].Port);
                    if (port == -1) {
                        port = 0;

                    }

                    mPlayerCore[i].InitParam(CurrentRecord[i].Series, port, CurrentRecord[i].UserName, CurrentRecord[i].Password,
                            StreamData.MediaStreamType);
                } else {
                    mPlayerCore[i].InitParam(CurrentRecord[i].Series, 0, CurrentRecord[i].UserName, CurrentRecord[i].Password,
                            StreamData.MediaStreamType);
                }
            }

            else {
                mPlayerCore[i].InitParam(CurrentRecord[i].Series, 0, CurrentRecord[i].UserName, CurrentRecord[i].Password,
                        StreamData.MediaStreamType);
            }
            if (CurrentRecord[i].isNAT) {
                mPlayerCore[i].SetStreamParserType(StreamData.HZXMNAT);
            } else {
                mPlayerCore[i].SetStreamParserType(StreamData.HZXM);
            }


            Log.e("CurrentRecord[i].Series 0000",CurrentRecord[i].Series+" i is:"+i);
            //设置公司ID
            mPlayerCore[i].SetCompanyIdentity(CompanyID);

            mPlayerCore[i].SetPPtMode(true);

            Player_Chanel[i] = Integer.parseInt(CurrentRecord[i].CurrentC);
            // 设置总通道数量和组数，获取总通道数量
            ChannelNum[i] = Integer.parseInt(CurrentRecord[i].MaxChannel);
            // Group count is the channel count divided by eight, rounded up. Example: 20 channels
            // gives 20 / 8 = 2 with remainder 4, so 3 groups.
            GroupNum[i] = ChannelNum[i] / ChannelNumEveryGroup;
            if (ChannelNum[i] % ChannelNumEveryGroup != 0) {
                GroupNum[i]++;
            }
            Log.d("11111111", "CurrentRecord[i].MaxChannel is" + CurrentRecord[i].MaxChannel);
            Player_Title[i] = CurrentRecord[i].ShowName;//标题  名称
            System.out.println("标题：" + CurrentRecord[i].ShowName);
            System.out.println("地址：" + CurrentRecord[i].Port);
            System.out.println("用户：" + CurrentRecord[i].UserName);
            System.out.println("密码：******");
            System.out.println(CurrentRecord[i].MaxChannel + "-------------------");
        }

        if (null != mTitle) {
            mTitle.setText(Player_Title[0]);
        }
        // 设置通道SHOW出来
        mGroupNbr[CurrentSelectPlayer] = Player_Chanel[CurrentSelectPlayer] / ChannelNumEveryGroup;

        // Relabels the buttons for the group holding the selected tile's channel and highlights
        // that channel in green. Example: channel 10 gives group 1, labels 9 to 16, and button 2
        // (label 11) highlighted.
        for (int j = 0; j < ChannelNumEveryGroup; j++) {
            mCHChanel[j].setText(String.valueOf(mGroupNbr[CurrentSelectPlayer] * ChannelNumEveryGroup + j + 1));
            mCHChanel[j].setBackgroundResource(R.drawable.ch_new2);
            // 当前显示的组是否为当前通道所在的组
            if (mGroupNbr[CurrentSelectPlayer] == Player_Chanel[CurrentSelectPlayer] / ChannelNumEveryGroup) {
                if (j == Player_Chanel[CurrentSelectPlayer] % ChannelNumEveryGroup) {
                    // 当前选中通道样式
                    mCHChanel[j].setBackgroundResource(R.drawable.ch_new1);
                    mCHChanel[j].setTextColor(getResources().getColor(R.color.green));

                    mTitle.setText(Player_Title[CurrentSelectPlayer]);
                } else {
                    // 非选中通道样式
                    mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
                }
            } else {// 其他组 通道的样式
                mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
            }
        }

        // -----------只打开第一个画面的声音---------------------------------------------

        if (optionInfo.IsAudio) {
            // With audio enabled, only tile 0 plays sound and the other three are muted; with
            // audio disabled no audio call is made here.
            for (int j = 0; j < 4; j++) {

                if (mPlayerCore[j] != null) {
                    if (j == 0) {
                        if (optionInfo.IsAudio) {
                            mPlayerCore[j].OpenAudio();
                        } else {
                            mPlayerCore[j].CloseAudio();
                        }
                    } else {
                        mPlayerCore[j].CloseAudio();
                    }
                }
            }
        }

        // 广告条部分
        if (adView != null) {
            // Runs only when adView has been set; a click hides the banner and shows the title
            // text in its place.
            adView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.d("AD", "onClick adView.setVisibility");
                    adView.setVisibility(View.GONE);
                    if (mTitle != null) {
                        mTitle.setVisibility(View.VISIBLE);
                    }
                }

            });
            adView.setAdListener(new AdListener() {
                @Override
                public void onReceiveAd(Ad ad) {
                    Log.d("AD", "Receive Refresh AD");
                }

                @Override
                public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
                    Log.d("AD", " failed to refrewsh Receive AD");
                }

                @Override
                public void onPresentScreen(Ad ad) {
                }

                @Override
                public void onLeaveApplication(Ad ad) {
                }

                @Override
                public void onDismissScreen(Ad ad) {
                }

            });

        }

        // ----------------菜单按钮//点添加按钮------------------------------------------
        mSettings.setOnClickListener(new View.OnClickListener() {
            // Opens the device list; clearing IsinPlayerView stops the polling thread from posting
            // states until onActivityResult sets it again.
            @Override
            public void onClick(View v) {
                Intent DeviceListview = new Intent(AcLive4Preview.this, AcDeviceList.class);
                IsinPlayerView = false;

                startActivityForResult(DeviceListview, RESULT_MangerDeviceList);

            }
        });

        // ----------------------------------------------------------------------

        mAlarmBt.setOnClickListener(new View.OnClickListener() {

            // Stops a running alarm sound, then, if an alarm frame is pending, shows its tile
            // name, channel and type in a dialog, clears the pending address so the same alarm is
            // not shown twice, and resets the button icon; otherwise shows a no-alarm toast.
            @Override
            public void onClick(View v) {

                if (hadShowAlarm) {

                    hadShowAlarm = false;

                    if (mediaPlayerAlarm != null && mediaPlayerAlarm.isPlaying()) {
                        mediaPlayerAlarm.stop();//报警声音停止播放
                    }

                }

                {
                    if (null != PlayerCore.LastAlarmFrame.Address) {

                        String addresstest = PlayerCore.LastAlarmFrame.Address;

                        String title = getResources().getString(R.string.haverecivealarm);
                        //报警
                        String Message = getResources().getString(R.string.descriptions);
                        String port = getResources().getString(R.string.port);
                        String channel = getResources().getString(R.string.channel);
                        String alarmtype = getResources().getString(R.string.alarmtype);
                        //报警类型
                        String alarm_type = "";
                        // Alarm type codes 2, 3, 4, 5, 20 and 7 map to text resources; any other
                        // code is shown as its number.
                        if (PlayerCore.LastAlarmFrame.nAlarmType == 2) {
                            alarm_type = getResources().getString(R.string.alarm_motion_detect);
                        } else if (PlayerCore.LastAlarmFrame.nAlarmType == 3) {
                            alarm_type = getResources().getString(R.string.alarm_video_loss);
                        } else if (PlayerCore.LastAlarmFrame.nAlarmType == 4) {
                            alarm_type = getResources().getString(R.string.alarm_hdd_space);
                        } else if (PlayerCore.LastAlarmFrame.nAlarmType == 5) {
                            alarm_type = getResources().getString(R.string.alarm_hideAlarm);
                        } else if (PlayerCore.LastAlarmFrame.nAlarmType == 20) {
                            alarm_type = getResources().getString(R.string.alarm_ioalarm);
                        } else if (PlayerCore.LastAlarmFrame.nAlarmType == 7) {
                            alarm_type = getResources().getString(R.string.alarm_hdd_loss);
                        } else {
                            alarm_type = "" + PlayerCore.LastAlarmFrame.nAlarmType;

                        }

                        // Finds the tile whose player address and port match the alarm's; if none
                        // matches, index stays 0 and tile 0's title is used.
                        int index = 0;
                        for (int i = 0; i < 4; i++) {
                            if (mPlayerCore[i].myAdrress.equals(PlayerCore.LastAlarmFrame.Address) && mPlayerCore[i].myPort == PlayerCore.LastAlarmFrame.Port) {
                                index = i;
                                break;
                            }
                        }
                        // Clearing the address makes the next state-1 tick show the normal alarm
                        // icon instead of the red one.
                        PlayerCore.LastAlarmFrame.Address = null;

                        // Channel is zero-based in the frame, so 1 is added, and one-digit numbers
                        // get a leading zero. Example: Channel 4 shows "CH05", Channel 11 shows
                        // "CH12".
                        if ((PlayerCore.LastAlarmFrame.Channel + 1) > 9) {
                            Message = Message + " " + Player_Title[index] + "\n" + channel + ": " + "CH" + (PlayerCore.LastAlarmFrame.Channel + 1) + "\n" + alarmtype + ": " + alarm_type;
                        } else {
                            Message = Message + " " + Player_Title[index] + "\n" + channel + ": " + "CH0" + (PlayerCore.LastAlarmFrame.Channel + 1) + "\n" + alarmtype + ": " + alarm_type;
                        }

                        openOptionsDialog(title, Message);

                        mAlarmBt.setBackgroundResource(R.drawable.alarm_normal);//白色边框
                        return;
                    }
                    Toast.makeText(AcLive4Preview.this, R.string.no_alarm, Toast.LENGTH_SHORT).show();


                }

            }
        });

        // ---------------播放-------------------------------------------------
        mPlay.setOnClickListener(new View.OnClickListener() {

            // With no serial on the selected tile the device list opens instead of playing;
            // otherwise the tile's player plays its current channel into its image view.
            @SuppressWarnings("static-access")
            @Override
            public void onClick(View v) {
                if (CurrentRecord[CurrentSelectPlayer].Series.length() < 1) {
                    Intent DeviceListview = new Intent(AcLive4Preview.this, AcDeviceList.class);
                    IsinPlayerView = false;

                    startActivityForResult(DeviceListview, RESULT_MangerDeviceList);
                } else {
                    mPlayerCore[CurrentSelectPlayer].Play(Player_Chanel[CurrentSelectPlayer], mImageView[CurrentSelectPlayer]);
                    System.out.println("播放点信息--->序列号：" + CurrentRecord[CurrentSelectPlayer].Series + "," +
                            "用户名：" + CurrentRecord[CurrentSelectPlayer].UserName + "," +
                            "密码：******" + "," +
                            "通道：" + Player_Chanel[CurrentSelectPlayer]

                    );
                }
            }
        });

        // --------------停止------------------------------------------------
        mPause.setOnClickListener(new View.OnClickListener() {

            // Stops any alarm sound, then, unless the player already reports state 2 (stopped),
            // ends a running recording before stopping, so the recording is closed while the
            // stream is still live.
            @SuppressWarnings("static-access")
            @Override
            public void onClick(View v) {
                {

                    if (hadShowAlarm) {

                        hadShowAlarm = false;

                        if (mediaPlayerAlarm != null && mediaPlayerAlarm.isPlaying()) {
                            mediaPlayerAlarm.stop();
                        }


                    }
                }

                if (mPlayerCore[CurrentSelectPlayer].GetPlayerState() != 2) {


                    if (mPlayerCore[CurrentSelectPlayer].GetIsSnapVideo()) {
                        stopRecord();
                    }

                    mPlayerCore[CurrentSelectPlayer].Stop();
                }
            }
        });
        // -----------------------------------------------------------------
        mSnap.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A snapshot is requested only while the selected tile plays (state 1) and
                // external storage is mounted; each failing case gets its own toast.
                int ret = GetPlayerState(CurrentSelectPlayer);
                if (ret == 1) {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        mPlayerCore[CurrentSelectPlayer].SetSnapPicture(true);
                        Toast.makeText(AcLive4Preview.this, R.string.savetips, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AcLive4Preview.this, R.string.NoSdcard, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AcLive4Preview.this, R.string.nopictips, Toast.LENGTH_SHORT).show();
                }
            }
        });

        //mPtzbtn点击事件，打开选项界面
        mPtzbtn.setOnClickListener(new View.OnClickListener() {
            // Opens the options screen with request code 100; on return onActivityResult reapplies
            // the scale mode, and its reload branch runs only if getChannel is -1.
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AcLive4Preview.this, AcOption.class);
                startActivityForResult(intent, 100);
            }
        });

        // 通道切换按钮
        SwitchBtn.setOnClickListener(new View.OnClickListener() {
            // Moves the channel buttons to the next group of eight for the selected tile.
            @Override
            public void onClick(View v) {
                change();
            }
        });

        mAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent about = new Intent(AcLive4Preview.this, About.class);
                    startActivity(about);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
        // Sends msg.what as a pan/tilt command to the selected tile on the main thread;
        // startPtzTimer is what posts to it.
        ptzhandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                mPlayerCore[CurrentSelectPlayer].SetPtzEx(msg.what, 5);
                super.handleMessage(msg);
            }

        };
        // Receives one message per tile every 500 ms from the polling thread, with the player
        // state in what and the tile index in arg1. Status text and buttons change only for the
        // selected tile, while reconnects and error dialogs apply to any tile.
        myhandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                int ret = msg.what;
                // Keeps the talk button icon in step with the selected player: talk-state 1
                // without an active talk session stops it, and talk-states 3 or -1 stop it and
                // reset the icon, with -1 also showing a busy dialog.
                if (msg.arg1 == CurrentSelectPlayer) {
                    if (mPlayerCore[CurrentSelectPlayer].GetIsPPT()) {
                        mPPTaudio.setBackgroundResource(R.drawable.audioppton);

                    } else {
                        if (mPlayerCore[CurrentSelectPlayer].GetPlayerPPTState() == 1) {
                            mPlayerCore[CurrentSelectPlayer].StopPPTAudio();
                        }
                        mPPTaudio.setBackgroundResource(R.drawable.audioppt);

                    }

                    if (mPlayerCore[CurrentSelectPlayer].GetPlayerPPTState() == 3 ||
                            mPlayerCore[CurrentSelectPlayer].GetPlayerPPTState() == -1) {
                        if (mPlayerCore[CurrentSelectPlayer].GetPlayerPPTState() == -1) {
                            openOptionsDialog(getResources().getString(R.string.SystemBusy));
                        }

                        mPlayerCore[CurrentSelectPlayer].StopPPTAudio();
                        mPPTaudio.setBackgroundResource(R.drawable.audioppt);
                    }

                }

                // State 0 (idle): show the version and the play button.
                if (ret == 0) {
                    if (msg.arg1 == CurrentSelectPlayer) {
                        mStatusBar.setText("v" + StreamData.versionName);

                        mPlay.setVisibility(View.VISIBLE);
                        mPause.setVisibility(View.GONE);
                    }
                }

                else if (ret == 3) {//连接服务器失败
                    // State 3 (connect failed): every report adds one to the tile's counter, and
                    // on the sixth report in a row the tile plays again. At 500 ms per poll that
                    // is about three seconds of failures.
                    if (msg.arg1 == CurrentSelectPlayer) {
                        mStatusBar.setText(R.string.connectserverfail);
                        mPlay.setVisibility(View.VISIBLE);
                        mPause.setVisibility(View.GONE);
                    }

                    // 连续失败多次后重新播放
                    ConnectFailIndex[msg.arg1]++;
                    if (ConnectFailIndex[msg.arg1] > 5) {
                        mPlayerCore[msg.arg1].Play(Player_Chanel[msg.arg1], mImageView[msg.arg1]);
                        ConnectFailIndex[msg.arg1] = 0;
                    }
                } else if (ret == -9) {

                    // States -9, -10 and -11 restart the tile at once on every tick they are
                    // reported; only the status text depends on which tile is selected.
                    if (msg.arg1 == CurrentSelectPlayer) {
                        mStatusBar.setText(R.string.networkerro);
                    }
                    mPlayerCore[msg.arg1].Play(Player_Chanel[msg.arg1], mImageView[msg.arg1]);
                } else if (ret == -11) {//异常错误
                    Log.e("Reconect", "SDKError.Exception_ERRO");
                    mPlayerCore[msg.arg1].Play(Player_Chanel[msg.arg1], mImageView[msg.arg1]);
                } else if (ret == -10) {

                    if (msg.arg1 == CurrentSelectPlayer) {
                        mStatusBar.setText(R.string.noresponse);
                    }
                    mPlayerCore[msg.arg1].Play(Player_Chanel[msg.arg1], mImageView[msg.arg1]);
                } else if (ret == 1) {//播放视频中

                    // State 1 (playing): show pause, set the record icon from the player's
                    // recording flag, and, below, handle the shared alarm frame and unlock
                    // rotation.
                    if (msg.arg1 == CurrentSelectPlayer) {
                        mStatusBar.setText(R.string.play);

                        mPlay.setVisibility(View.GONE);
                        mPause.setVisibility(View.VISIBLE);

                        // 存在录像的情形
                        if (mPlayerCore[CurrentSelectPlayer].GetIsSnapVideo()) {

                            mRecord.setBackgroundResource(R.drawable.live_record_selected);
                        }

                        // 不存在录像
                        else {

                            mRecord.setBackgroundResource(R.drawable.live_record_normal);//白色录像
                        }

                    }
                    // LastAlarmFrame is static on PlayerCore, so one pending alarm turns the icon
                    // red whichever tile is selected.
                    if (null != PlayerCore.LastAlarmFrame.Address) {
                        mAlarmBt.setBackgroundResource(R.drawable.alarm_hight);//红色警报

                    } else {
                        mAlarmBt.setBackgroundResource(R.drawable.alarm_normal);//白色警报
                    }

                    if ((null != PlayerCore.LastAlarmFrame.Address)) {
                        mAlarmBt.setBackgroundResource(R.drawable.alarm_hight);

                        saveLastAlarmFrame = PlayerCore.LastAlarmFrame;//保留最后一次的收到的报警信息实例对象

                        System.out.println("mytest");

                        // Sound plays only when the alarm option is on; any error while starting
                        // it is caught and logged so the state handling continues.
                        if (optionInfo.IsAlarm) {//播放报警
                            try {

                                // Created once and reused for later alarms until onDestroy
                                // releases it.
                                if (mediaPlayerAlarm == null) {

                                    //播放报警
                                    mediaPlayerAlarm = MediaPlayer.create(AcLive4Preview.this, R.raw.alarm);
                                }

                                // First alarm: store its minute and second, set looping from the
                                // alarm type, then stop, prepare and start. MediaPlayer must be
                                // prepared again after stop before start can run, and the stop
                                // also rewinds a sound already playing.
                                if (!hadShowAlarm) {
                                    minute = PlayerCore.LastAlarmFrame.minute;//分
                                    second = PlayerCore.LastAlarmFrame.second;//秒
                                    System.out.println("start alarm!" + minute + "--" + second);
                                    hadShowAlarm = true;

                                    if (optionInfo.AlarmType == OptionInfo.RECYCLE) {//循环类型
                                        mediaPlayerAlarm.setLooping(true);//循环播放

                                    } else {
                                        mediaPlayerAlarm.setLooping(false);//单次播放
                                    }

                                    mediaPlayerAlarm.stop();//停止
                                    mediaPlayerAlarm.prepare(); // 准备
                                    mediaPlayerAlarm.start();//开始


                                } else {

                                    // Later ticks restart the sound only when the frame's minute
                                    // or second differs from the stored stamp, so the same frame
                                    // seen on every 500 ms tick does not restart it.
                                    byte alarmMinute = PlayerCore.LastAlarmFrame.minute;
                                    byte alarmSecond = PlayerCore.LastAlarmFrame.second;

                                    System.out.println("different" + alarmMinute + "--" + alarmSecond);


                                    if ((alarmMinute != minute || alarmSecond != second)) {
                                        minute = alarmMinute;
                                        second = alarmSecond;

                                        if (optionInfo.AlarmType == OptionInfo.RECYCLE) {
                                            mediaPlayerAlarm.setLooping(true);//循环播放


                                        } else {
                                            mediaPlayerAlarm.setLooping(false);
                                        }

                                        mediaPlayerAlarm.stop();
                                        mediaPlayerAlarm.prepare(); // / 准备
                                        mediaPlayerAlarm.start();

                                        hadShowAlarm = true;

                                    }

                                    System.out.println("mytest end!");

                                }

                            } catch (Exception e) {

                                System.out.println("播放报警出错");
                                e.printStackTrace();
                            }

                        }


                    } else {
                        mAlarmBt.setBackgroundResource(R.drawable.alarm_normal);//白色
                    }
                    // A playing tile allows rotation; the state-2 branch locks portrait again once
                    // no tile is playing.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                } else if (ret == -1) {//用户密码错误
                    // Login and access errors (-1, -2, -4, -5, -6, -16, -12, -18) each show a
                    // dialog and stop the reporting tile; -3 shows its dialog without a stop.
                    openOptionsDialog(getResources().getString(R.string.passworderro));
                    mPlayerCore[msg.arg1].Stop();
                } else if (ret == -2) {//用户名不存在
                    openOptionsDialog(getResources().getString(R.string.usererro));
                    mPlayerCore[msg.arg1].Stop();
                } else if (ret == -3) {//验证失败
                    openOptionsDialog(getResources().getString(R.string.loginfail));
                } else if (ret == -5) {
                    openOptionsDialog(getResources().getString(R.string.LockedUser));

                    mPlayerCore[msg.arg1].Stop();
                } else if (ret == -6) {
                    openOptionsDialog(getResources().getString(R.string.SystemBusy));
                    mPlayerCore[msg.arg1].Stop();
                } else if (ret == -4) {//重复连接
                    openOptionsDialog(getResources().getString(R.string.ReloginUser));
                    mPlayerCore[msg.arg1].Stop();
                } else if (ret == -16) {//无访问权限
                    openOptionsDialog(getResources().getString(R.string.havenorighterro));
                    mPlayerCore[msg.arg1].Stop();
                } else if (ret == 4) {
                    if (msg.arg1 == CurrentSelectPlayer) {
                        mStatusBar.setText(R.string.connectserver);
                    }
                } else if (ret == 5) {
                    if (msg.arg1 == CurrentSelectPlayer) {
                        mStatusBar.setText(R.string.connectserversucess);
                    }
                } else if (ret == -12) {

                    openOptionsDialog(getResources().getString(R.string.invaliddevice));

                    mPlayerCore[msg.arg1].Stop();

                } else if (ret == -13) {

                    // State -13 (channel above the device's count): if the player reports a
                    // positive channel count that differs from the stored one, the count and group
                    // count are updated, the channel resets to 0, the buttons are relabelled for
                    // that tile, and the new count is written back. The tile is stopped in every
                    // case.
                    openOptionsDialog(getResources().getString(R.string.Maxchannel));


                    if (mPlayerCore[msg.arg1].GetMaxChannel() > 0) {
                        if (ChannelNum[msg.arg1] != mPlayerCore[msg.arg1].GetMaxChannel()) {

                            // 修改有效的通道数量
                            ChannelNum[msg.arg1] = mPlayerCore[msg.arg1].GetMaxChannel();

                            // 修改通道组数

                            GroupNum[msg.arg1] = ChannelNum[msg.arg1] / ChannelNumEveryGroup;

                            if (ChannelNum[msg.arg1] % ChannelNumEveryGroup != 0) {
                                GroupNum[msg.arg1]++;
                            }

                            // 有效的通道号
                            Player_Chanel[msg.arg1] = 0;
                            mGroupNbr[msg.arg1] = Player_Chanel[msg.arg1] / ChannelNumEveryGroup;

                            for (int j = 0; j < ChannelNumEveryGroup; j++) {

                                mCHChanel[j].setText(String.valueOf(mGroupNbr[msg.arg1] * ChannelNumEveryGroup + j + 1));

                                mCHChanel[j].setBackgroundResource(R.drawable.ch_new2);
                                mCHChanel[j].setTextColor(getResources().getColor(R.color.white));

                                if ((mGroupNbr[msg.arg1] == Player_Chanel[msg.arg1] / ChannelNumEveryGroup)) {
                                    if (j == Player_Chanel[msg.arg1] % ChannelNumEveryGroup) {
                                        mCHChanel[j].setBackgroundResource(R.drawable.ch_new1);
                                        mCHChanel[j].setTextColor(getResources().getColor(R.color.green));
                                    }
                                }
                            }


                            // 设备列表更新对应的参数
                            StreamData.MaxChannel = String.valueOf(ChannelNum[msg.arg1]);

                            // Device list entries with the same serial and port as the tile's
                            // record get the corrected channel count, so later screens use it.
                            for (int i = 0; i < StreamData.DeviceList.size(); i++) {
                                DeviceInfo tmprecord = StreamData.DeviceList.get(i);

                                if (tmprecord != null) {
                                    if (tmprecord.Series.equals(CurrentRecord[msg.arg1].Series) && tmprecord.Port.equals(CurrentRecord[msg.arg1].Port)) {
                                        tmprecord.MaxChannel = String.valueOf(ChannelNum[msg.arg1]);
                                    }
                                }
                            }

                            // 当前CurrentRecord 的状态
                            CurrentRecord[msg.arg1].CurrentC = String.valueOf(Player_Chanel[msg.arg1]);
                        }
                    }
                    // Stopped even when the channel count was unchanged, so a device reporting -13
                    // is not kept connected.
                    mPlayerCore[msg.arg1].Stop();

                } else if (ret == 2) {
                    // State 2 (stopped): show play for the selected tile, and lock portrait once
                    // no tile reports state 1.
                    if (msg.arg1 == CurrentSelectPlayer) {

                        mStatusBar.setText(R.string.stop);
                        mPlay.setVisibility(View.VISIBLE);
                        mPause.setVisibility(View.GONE);

                    }

                    boolean HavealivePlayer = false;
                    for (int i = 0; i < 4; i++) {
                        if (GetPlayerState(i) == 1) {
                            HavealivePlayer = true;
                            break;
                        }

                    }

                    if (!HavealivePlayer) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                } else if (ret == -18) {
                    openOptionsDialog(getResources().getString(R.string.OpenedAlread));
                    mPlayerCore[msg.arg1].Stop();
                }


                super.handleMessage(msg);

            }

        };

        //---------创建播放状态检测线程-------------------------------------------
        Thread ThreadGetState = new Thread(new Runnable() {
            // Polling body; it runs until ThreadisTrue becomes false or an exception ends it.
            public synchronized void run() {
                GetPlayerStateThread();
            }
        });

        // One step below normal priority so polling does not compete with the UI and decoding.
        ThreadGetState.setPriority(Thread.NORM_PRIORITY - 1);
        ThreadGetState.start();

        // With getChannel still -2 from earlier in onCreate, this call returns without doing
        // anything.
        DeviceManageGetChannel(StreamData.getChannel);

        // Starts every tile whose record has a serial; tiles left with an empty DeviceInfo stay
        // idle.
        if (StreamData.getChannel == -2) {
            for (i = 0; i < 4; i++) {
                if (CurrentRecord[i].Series.length() > 0) {
                    mPlayerCore[i].Play(Player_Chanel[i], mImageView[i]);
                }
            }
        }


    }

    /**
     * Any value other than -2 loads the device described by StreamData into the selected tile
     * through getChannel, which reads StreamData.getChannel rather than the argument, and the
     * marker is then reset to -2.
     */
    public void DeviceManageGetChannel(int channel) {

        if (channel != -2) {
            getChannel(StreamData.getChannel);

            StreamData.getChannel = -2;
        }
    }

    // ////////////添加按钮 返回//{begin///////////////////////////

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Called on return from the device list, options or other screens. It always reapplies the
        // scale mode and re-enables state polling; the reload branch below rebuilds all four
        // players from CurrentRecord and then puts the StreamData device into the selected tile
        // and plays it.
        optionInfo = Option.Read(this);

        //按选项设置画面的缩放模式
        for (int i = 0; i < 4; i++) {
            if (optionInfo.IsScaleFitCenter) {
                mImageView[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                mImageView[i].setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }

        IsinPlayerView = true;

        //返回选项 或者点击的是设备列表
        if (((RESULT_MangerDeviceList == requestCode) || (StreamData.getChannel == -1)) && (resultCode == RESULT_OK)) {
            // Runs only for RESULT_OK combined with either the device-list request code or
            // getChannel equal to -1; any exception, such as a non-numeric port or channel count,
            // is caught and leaves the tiles as far as they were updated.
            try {
                // 重新初始化各画面
                {
                    System.out.println(StreamData.DeviceList.size());

                    // Re-applies each tile's stored address, port and stream parser; a tile whose
                    // title is empty is stopped so it does not keep an old stream.
                    for (int i = 0; i < 4; i++) {
                        Player_Title[i] = CurrentRecord[i].ShowName;
                        Log.e("CurrentRecord[i].Series 111", CurrentRecord[i].Series);

                        if (null != CurrentRecord[i].Port) {
                            if (CurrentRecord[i].Port.length() > 0) {
                                int port = Integer.parseInt(CurrentRecord[i].Port);
                                if (port == -1) {
                                    port = 0;

                                }

                                mPlayerCore[i].InitParam(CurrentRecord[i].Series, port, CurrentRecord[i].UserName, CurrentRecord[i].Password,
                                        StreamData.MediaStreamType);
                            } else {
                                mPlayerCore[i].InitParam(CurrentRecord[i].Series, 0, CurrentRecord[i].UserName, CurrentRecord[i].Password,
                                        StreamData.MediaStreamType);
                            }
                        } else {
                            mPlayerCore[i].InitParam(CurrentRecord[i].Series, 0, CurrentRecord[i].UserName, CurrentRecord[i].Password,
                                    StreamData.MediaStreamType);
                        }
                        if (CurrentRecord[i].isNAT) {
                            mPlayerCore[i].SetStreamParserType(StreamData.HZXMNAT);
                        } else {
                            mPlayerCore[i].SetStreamParserType(StreamData.HZXM);
                        }

                        if (Player_Title[i].length() < 1) {
                            mPlayerCore[i].Stop();
                        }
                    }
                    // 设置标题
                    if (null != mTitle) {
                        mTitle.setText(Player_Title[CurrentSelectPlayer]);
                    }

                }

                {

                    // The selected tile is then overwritten with the device chosen in the list,
                    // read from StreamData's name, channel count and CurrentChannel.
                    Player_Title[CurrentSelectPlayer] = StreamData.SHOWNAME;
                    if (null != mTitle) {
                        mTitle.setText(Player_Title[CurrentSelectPlayer]);
                    }
                    ChannelNum[CurrentSelectPlayer] = Integer.parseInt(StreamData.MaxChannel);

                    GroupNum[CurrentSelectPlayer] = ChannelNum[CurrentSelectPlayer] / ChannelNumEveryGroup;
                    if (ChannelNum[CurrentSelectPlayer] % ChannelNumEveryGroup != 0) {
                        GroupNum[CurrentSelectPlayer]++;
                    }
                    Player_Chanel[CurrentSelectPlayer] = StreamData.CurrentChannel;

                    // 设置通道的状态
                    mGroupNbr[CurrentSelectPlayer] = Player_Chanel[CurrentSelectPlayer] / ChannelNumEveryGroup;
                    for (int j = 0; j < ChannelNumEveryGroup; j++) {
                        mCHChanel[j].setText(String.valueOf(mGroupNbr[CurrentSelectPlayer] * ChannelNumEveryGroup + j + 1));

                        mCHChanel[j].setBackgroundResource(R.drawable.ch_new2);

                        if ((mGroupNbr[CurrentSelectPlayer] == Player_Chanel[CurrentSelectPlayer] / ChannelNumEveryGroup)) {
                            if (j == Player_Chanel[CurrentSelectPlayer] % ChannelNumEveryGroup) {

                                mCHChanel[j].setBackgroundResource(R.drawable.ch_new1);
                                mCHChanel[j].setTextColor(getResources().getColor(R.color.green));

                                mTitle.setText(Player_Title[CurrentSelectPlayer]);
                            } else {
                                mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
                            }
                        } else {
                            mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
                        }
                    }

                    // 播放当前的画面

                    {
                        {
                            {

                                // Same port rules as in onCreate: null, empty or -1 becomes 0, and
                                // ISNAT chooses the parser.
                                Log.e("StreamData.ADDRESS 000", StreamData.ADDRESS);
                                if (null != StreamData.PORT) {

                                    if (StreamData.PORT.length() > 0) {
                                        int port = Integer.parseInt(StreamData.PORT);
                                        if (port == -1) {
                                            port = 0;
                                        }

                                        mPlayerCore[CurrentSelectPlayer].InitParam(StreamData.ADDRESS, port, StreamData.USERID, StreamData.PASSWORD,
                                                StreamData.MediaStreamType);
                                    } else {
                                        mPlayerCore[CurrentSelectPlayer].InitParam(StreamData.ADDRESS, 0, StreamData.USERID, StreamData.PASSWORD,
                                                StreamData.MediaStreamType);
                                    }
                                } else {

                                    mPlayerCore[CurrentSelectPlayer].InitParam(StreamData.ADDRESS, 0, StreamData.USERID, StreamData.PASSWORD,
                                            StreamData.MediaStreamType);
                                }

                                if (StreamData.ISNAT) {
                                    mPlayerCore[CurrentSelectPlayer].SetStreamParserType(StreamData.HZXMNAT);
                                } else {
                                    mPlayerCore[CurrentSelectPlayer].SetStreamParserType(StreamData.HZXM);
                                }

                                // A fresh DeviceInfo replaces the record rather than editing it,
                                // so an entry of StreamData.DeviceList that was stored in this
                                // slot is not changed; Close later saves this new record as
                                // history.
                                CurrentRecord[CurrentSelectPlayer] = new DeviceInfo();
                                CurrentRecord[CurrentSelectPlayer].Series = StreamData.ADDRESS;
                                CurrentRecord[CurrentSelectPlayer].Port = StreamData.PORT;
                                CurrentRecord[CurrentSelectPlayer].UserName = StreamData.USERID;
                                CurrentRecord[CurrentSelectPlayer].Password = StreamData.PASSWORD;
                                CurrentRecord[CurrentSelectPlayer].ShowName = StreamData.SHOWNAME;
                                CurrentRecord[CurrentSelectPlayer].CurrentC = String.valueOf(Player_Chanel[CurrentSelectPlayer]);
                                CurrentRecord[CurrentSelectPlayer].MaxChannel = String.valueOf(ChannelNum[CurrentSelectPlayer]);

                                // Plays only the selected tile; the other tiles were reconfigured
                                // above but are not restarted here.
                                mPlayerCore[CurrentSelectPlayer].Play(Player_Chanel[CurrentSelectPlayer], mImageView[CurrentSelectPlayer]);
                                System.out.println(StreamData.DeviceList.size());

                            }

                        }
                    }

                }

            } catch (Exception e) {
                System.out.println("--------------------------播放新的画面出错----------------------------");
                e.printStackTrace();
            }
        }

        else if (RESULT_SNAP == requestCode) {
            Log.i(LOG_TAG, "RESULT_SNAP");

        }


    }

    // //////////添加按钮 返回/}end///////////////////////////
    public boolean onTouch(View view, MotionEvent event) {

        // Handles three kinds of views: a tile touched down (select, audio, double tap), a channel
        // button (switch channel on release), and the ten pan/tilt buttons while playing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            // The touched tile gets the sound when audio is enabled and every other tile is muted.
            for (int i = 0; i < 4; i++) {
                if (view == mImageView[i]) {
                    for (int j = 0; j < 4; j++) {
                        if (mPlayerCore[j] != null) {
                            if (j == i) {
                                if (optionInfo.IsAudio) {
                                    mPlayerCore[i].OpenAudio();
                                } else {
                                    mPlayerCore[j].CloseAudio();
                                }
                            } else {
                                mPlayerCore[j].CloseAudio();
                            }
                        }
                    }
                    // Touching the tile that is already selected while it is neither playing (1)
                    // nor connecting (4) opens the device list to choose something for it, and
                    // consumes the touch.
                    if (CurrentSelectPlayer == i && GetPlayerState(CurrentSelectPlayer) != 1 && GetPlayerState(CurrentSelectPlayer) != 4) {

                        // --------点播放设备列表-------------------------------------------------------------
                        Intent DeviceListview = new Intent(AcLive4Preview.this, AcDeviceList.class);
                        IsinPlayerView = false;

                        startActivityForResult(DeviceListview, RESULT_MangerDeviceList);
                        return true;
                    }
                    // Select the tile: green border on it and plain borders on the others, except
                    // frames whose animation is running.
                    CurrentSelectPlayer = i;

                    if (rocketAnimation[i] != null) {
                        if (!rocketAnimation[i].isRunning()) {
                            ImageLinearLayout[i].setBackgroundResource(R.drawable.fourview_1);//选中的显示绿色边框
                        }
                    } else {
                        ImageLinearLayout[i].setBackgroundResource(R.drawable.fourview_1);
                    }

                    for (int j = 0; j < 4; j++) {
                        if (i != j) {
                            if (rocketAnimation[j] != null) {
                                if (!rocketAnimation[j].isRunning()) {
                                    ImageLinearLayout[j].setBackgroundResource(R.drawable.fourview_0);//没选中的显示默认边框
                                }
                            } else {
                                ImageLinearLayout[j].setBackgroundResource(R.drawable.fourview_0);
                            }
                        }
                    }
                    if (null != mTitle) {
                        mTitle.setText(Player_Title[CurrentSelectPlayer]);
                    }

                    // 当前的画面是否是记录状态
                    if (mPlayerCore[CurrentSelectPlayer].GetIsSnapVideo()) {

                        // The record icon follows the newly selected tile's recording flag.
                        mRecord.setBackgroundResource(R.drawable.live_record_selected);
                    } else {

                        mRecord.setBackgroundResource(R.drawable.live_record_normal);
                    }

                    // 设置通道的状态
                    mGroupNbr[CurrentSelectPlayer] = Player_Chanel[CurrentSelectPlayer] / ChannelNumEveryGroup;
                    // Shows the channel group of the newly selected tile and highlights its
                    // channel, as in onCreate.
                    for (int j = 0; j < ChannelNumEveryGroup; j++) {
                        mCHChanel[j].setText(String.valueOf(mGroupNbr[CurrentSelectPlayer] * ChannelNumEveryGroup + j + 1));

                        mCHChanel[j].setBackgroundResource(R.drawable.ch_new2);

                        if ((mGroupNbr[CurrentSelectPlayer] == Player_Chanel[CurrentSelectPlayer] / ChannelNumEveryGroup)) {
                            if (j == Player_Chanel[CurrentSelectPlayer] % ChannelNumEveryGroup) {

                                mCHChanel[j].setBackgroundResource(R.drawable.ch_new1);
                                mCHChanel[j].setTextColor(getResources().getColor(R.color.green));

                                mTitle.setText(Player_Title[CurrentSelectPlayer]);
                            } else {
                                mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
                            }
                        } else {
                            mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
                        }
                    }

                    /////八方向界面出现消失代码/////////////
                    if (whichView == CurrentSelectPlayer) {
                        // Each repeated touch on the same tile counts toward a double tap; in
                        // full-screen mode each such touch also toggles the eight-direction pad.
                        count++;
                        System.out.println(count + "单击了一下子。。。。。" + isFullScreen);

                        if (isFullScreen) {
                            if (!isShowingDirection) {
                                eight_Direction.setVisibility(View.VISIBLE);
                                isShowingDirection = true;
                            } else {
                                eight_Direction.setVisibility(View.GONE);
                                isShowingDirection = false;
                            }
                        }

                    } else {
                        // A touch on a different tile restarts the count at 1 and clears the
                        // stored times.
                        count = 1;
                        firClick = 0;
                        secClick = 0;
                    }
                    whichView = CurrentSelectPlayer;
                    // A second touch within 500 ms of the first counts as a double tap. Example:
                    // touches at 1000 and 1300 ms differ by 300 and toggle the view; touches at
                    // 1000 and 1700 ms do not, and count drops back to 1 with firClick set to 1700
                    // so the next touch is compared with it.
                    if (count == 1) {
                        firClick = System.currentTimeMillis();
                    } else if (count >= 2) {
                        secClick = System.currentTimeMillis();
                        // 双击切换单画面/四画面
                        if (secClick - firClick < 500) {

                            // BOneS starts true only when every other tile is visible, meaning the
                            // grid is in four-view mode; false means a single tile is currently
                            // shown.
                            boolean BOneS = true;
                            for (int j = 0; j < 4; j++) {
                                if (mImageView[j] != view && mImageView[j].getVisibility() == View.GONE) {
                                    BOneS = false;
                                    break;
                                }
                            }
                            // 设置一个画面全屏
                            {
                                // A playing tile toggles the layout: hidden tiles return and the
                                // pad is hidden, or the other tiles and the other row are hidden
                                // and full-screen mode starts. From four-view the frames switch to
                                // fourview_2; coming back, both rows are shown again.
                                if (GetPlayerState(CurrentSelectPlayer) == 1) {
                                    for (int j = 0; j < 4; j++) {
                                        if (mImageView[j] != view) {
                                            if (mImageView[j].getVisibility() == View.GONE) {
                                                BOneS = false;
                                                mImageView[j].setVisibility(View.VISIBLE);
                                                ImageLinearLayout[j].setVisibility(View.VISIBLE);
                                                isFullScreen = false;
                                                eight_Direction.setVisibility(View.GONE);

                                            } else {
                                                mImageView[j].setVisibility(View.GONE);
                                                ImageLinearLayout[j].setVisibility(View.GONE);
                                                isFullScreen = true;
                                            }
                                        } else {
                                            // Tiles 0 and 1 sit in row 0, so showing one of them
                                            // alone hides row 1, and the other way round.
                                            if (j < 2) {
                                                LinearLayout_Group[1].setVisibility(View.GONE);
                                            } else {
                                                LinearLayout_Group[0].setVisibility(View.GONE);
                                            }
                                        }
                                    }

                                    if (BOneS) {

                                        ImageLinearLayout[0].setBackgroundResource(R.drawable.fourview_2);
                                        ImageLinearLayout[1].setBackgroundResource(R.drawable.fourview_2);
                                        ImageLinearLayout[2].setBackgroundResource(R.drawable.fourview_2);
                                        ImageLinearLayout[3].setBackgroundResource(R.drawable.fourview_2);

                                    } else {
                                        LinearLayout_Group[0].setVisibility(View.VISIBLE);
                                        LinearLayout_Group[1].setVisibility(View.VISIBLE);
                                    }
                                } else {

                                    // A tile that is not playing can only go back from single view
                                    // to four-view; in four-view a double tap opens the device
                                    // list instead.
                                    if (BOneS == false) {

                                        for (int j = 0; j < 4; j++) {
                                            if (mImageView[j] != view) {
                                                if (mImageView[j].getVisibility() == View.GONE) {
                                                    BOneS = false;
                                                    mImageView[j].setVisibility(View.VISIBLE);
                                                    ImageLinearLayout[j].setVisibility(View.VISIBLE);
                                                    isFullScreen = false;
                                                    eight_Direction.setVisibility(View.GONE);


                                                } else {
                                                    mImageView[j].setVisibility(View.GONE);
                                                    ImageLinearLayout[j].setVisibility(View.GONE);
                                                    isFullScreen = true;
                                                }
                                            } else {
                                                if (j < 2) {
                                                    LinearLayout_Group[1].setVisibility(View.GONE);
                                                } else {
                                                    LinearLayout_Group[0].setVisibility(View.GONE);
                                                }
                                            }
                                        }

                                        if (BOneS) {
                                            ImageLinearLayout[0].setBackgroundResource(R.drawable.fourview_2);
                                            ImageLinearLayout[1].setBackgroundResource(R.drawable.fourview_2);
                                            ImageLinearLayout[2].setBackgroundResource(R.drawable.fourview_2);
                                            ImageLinearLayout[3].setBackgroundResource(R.drawable.fourview_2);
                                        } else {
                                            LinearLayout_Group[0].setVisibility(View.VISIBLE);
                                            LinearLayout_Group[1].setVisibility(View.VISIBLE);
                                        }

                                    } else {
                                        // --------点播放设备列表---------------------------------------------------------------------
                                        Intent DeviceListview = new Intent(AcLive4Preview.this, AcDeviceList.class);
                                        IsinPlayerView = false;

                                        startActivityForResult(DeviceListview, RESULT_MangerDeviceList);
                                    }

                                }
                            }
                            // 清0
                            count = 0;
                            // Reset after a double tap so a third touch starts a new pair instead
                            // of counting as another double tap.
                            firClick = 0;
                            secClick = 0;
                        } else {
                            // Too slow for a double tap: this touch becomes the first of a new
                            // pair.
                            count = 1;
                            firClick = secClick;
                            secClick = 0;
                        }
                    }

                    break;
                }

            }
        }

        // 通道按钮的监听

        int ret = GetPlayerState(CurrentSelectPlayer);
        // ret is the selected tile's state, read once and used for the channel buttons and the
        // pan/tilt buttons below.
        for (int i = 0; i < ChannelNumEveryGroup; i++) {
            if (view == mCHChanel[i]) {
                // Zero-based channel under the button. Example: group 2, button 3 gives 3 + 2 * 8
                // = 19, labelled 20.
                int SelectChanel = i + mGroupNbr[CurrentSelectPlayer] * ChannelNumEveryGroup;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    System.out.println("切换通道");
                    // --------点播放设备列表---------------------------------------------------------------------
                    if (CurrentRecord[CurrentSelectPlayer].Series.length() < 1) {
                        // Without a serial on the selected tile, releasing a channel button opens
                        // the device list instead of switching.
                        Intent DeviceListview = new Intent(AcLive4Preview.this, AcDeviceList.class);
                        IsinPlayerView = false;

                        startActivityForResult(DeviceListview, RESULT_MangerDeviceList);

                        return true;
                    } else {
                        //播放新的通道
                        if (Player_Chanel[CurrentSelectPlayer] != SelectChanel) {
                            // A different channel is stored in both the tile and its record; a
                            // playing tile is stopped first so the new Play starts a clean stream.
                            Player_Chanel[CurrentSelectPlayer] = SelectChanel;
                            CurrentRecord[CurrentSelectPlayer].CurrentC = String.valueOf(Player_Chanel[CurrentSelectPlayer]);
                            if (ret == 1) {
                                try {
                                    //通道切换时先停止播放。
                                    System.out.println("切换通道，当前在播放，先停止!!");
                                    mPlayerCore[CurrentSelectPlayer].Stop();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            mPlayerCore[CurrentSelectPlayer].Play(Player_Chanel[CurrentSelectPlayer], mImageView[CurrentSelectPlayer]);
                        } else {
                            // 同一个通道 相同的选中事件
                            Player_Chanel[CurrentSelectPlayer] = SelectChanel;
                            // Touching the current channel again restarts it only if the tile is
                            // not already playing.
                            CurrentRecord[CurrentSelectPlayer].CurrentC = String.valueOf(Player_Chanel[CurrentSelectPlayer]);
                            if (ret != 1) {

                                mPlayerCore[CurrentSelectPlayer].Play(Player_Chanel[CurrentSelectPlayer], mImageView[CurrentSelectPlayer]);
                            }
                        }
                    }
                    // Released button turns green. On ACTION_DOWN it also turns green and flag
                    // becomes true, so the button keeps receiving events until the release.
                    mCHChanel[i].setBackgroundResource(R.drawable.ch_new1);
                    mCHChanel[i].setTextColor(getResources().getColor(R.color.green));
                    flag = false;
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    mCHChanel[i].setBackgroundResource(R.drawable.ch_new1);
                    mCHChanel[i].setTextColor(getResources().getColor(R.color.green));
                    flag = true;
                }

                // Every other button in the group goes back to the plain style whether or not the
                // channel changed.
                for (int j = 0; j < ChannelNumEveryGroup; j++) {
                    if (j != i) {
                        mCHChanel[j].setBackgroundResource(R.drawable.ch_new2);
                        mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
                    }
                }
                return flag;
            }
        }

        // While the selected tile plays, a pan/tilt button sends its command on down, waits 200 ms
        // on this thread, and sends MD_STOP on release.
        if (ret == 1) {
            for (int i = 0; i < 10; i++) {

                if (view == mCHPtz[i]) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mPlayerCore[CurrentSelectPlayer].SetPtzEx(PTZ_List[i], 5);

                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Log.w("test", "ptzcode is " + PTZ_List[i]);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        mPlayerCore[CurrentSelectPlayer].SetPtzEx(MD_STOP, 5);
                        Log.w("test", "STOP");
                    }
                    break;

                }
            }


        }


        // Touches on tiles return false here, so the views' own click handling still runs.
        return false;
    }

    /**
     * Returns 0 for a tile with no player, the same code the handler treats as idle.
     */
    public int GetPlayerState(int i) {
        return mPlayerCore[i] != null ? mPlayerCore[i].GetPlayerState() : 0;

    }

    /**
     * Runs on the background thread: every 500 ms, while IsinPlayerView is true, posts one new
     * Message per tile with the state in what and the tile index in arg1. The UI work happens in
     * myhandler on the main thread; an interrupt or any other exception ends the loop.
     */
    public void GetPlayerStateThread() {
        try {
            while (ThreadisTrue) {
                if (IsinPlayerView) {
                    for (int i = 0; i < 4; i++) {
                        int ret = GetPlayerState(i);
                        Message msg = new Message();
                        msg.what = ret;
                        msg.arg1 = i;
                        myhandler.sendMessage(msg);
                    }
                }
                Thread.sleep(500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //横屏触发事件
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape hides the status row, title, channel panel, bottom bar, pager and the
        // playerone layout so the video fills the screen; portrait shows them all again.
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            Log.e("size","size0 is "+StreamData.DeviceList.size());
            StatuLinear.setVisibility(View.GONE);
            if (rlTitle != null) {
                rlTitle.setVisibility(View.GONE);
            }
            if (llChannelPanel != null) {
                llChannelPanel.setVisibility(View.GONE);
            }

            if (mPlayLinear != null) {
                mPlayLinear.setVisibility(View.GONE);
            }
            if (rlPannel != null) {
                rlPannel.setVisibility(View.GONE);
            }
            if (playerone != null) {
                playerone.setVisibility(View.GONE);
            }
            Log.e("size","size1 is "+StreamData.DeviceList.size());
        } else {
            Log.e("size","size2 is "+StreamData.DeviceList.size());
            StatuLinear.setVisibility(View.VISIBLE);
            if (rlTitle != null) {
                rlTitle.setVisibility(View.VISIBLE);
            }
            if (llChannelPanel != null) {
                llChannelPanel.setVisibility(View.VISIBLE);
            }

            if (mPlayLinear != null) {
                mPlayLinear.setVisibility(View.VISIBLE);
            }

            if (rlPannel != null) {
                rlPannel.setVisibility(View.VISIBLE);
            }
            if (playerone != null) {
                playerone.setVisibility(View.VISIBLE);
            }

            Log.e("size","size3 is "+StreamData.DeviceList.size());
        }

    }

    /**
     * Back goes to the login screen and finishes this activity, flagging the device list for
     * refresh; "isshow" is added unless the activity was opened in EDIT_BY_DEVICE mode. Returning
     * true skips the default back handling; other keys go to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean Bsuccess = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            StreamData.IsRfreshDeviceList = true;

            {

                Intent intent = new Intent(this, AcLogin.class);
                if (islogin != AcLogin.EDIT_BY_DEVICE) {
                    intent.putExtra("isshow", true);
                }
                startActivity(intent);
                finish();

            }
        } else {
            Bsuccess = super.onKeyDown(keyCode, event);
        }

        return Bsuccess;
    }


    /**
     * Close runs before the alarm player is released, so recordings and streams are stopped while
     * the activity still exists.
     */
    protected void onDestroy() {
        Close();
        ThreadisTrue = false;
        if (mediaPlayerAlarm != null) {
            mediaPlayerAlarm.release();
        }
        System.out.println("退出画面");
        super.onDestroy();
    }

    /**
     * Single-button message dialog; any exception from building or showing it is caught and
     * logged.
     */
    private void openOptionsDialog(String MessageTip) {
        try {
            new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.message)).setMessage(MessageTip)
                    .setPositiveButton(getResources().getString(R.string.Okao), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        } catch (Exception e) {
            System.out.println("打开警告对话框出错");
            e.printStackTrace();
        }

    }

    /**
     * Same dialog with a custom title; unlike the one-argument version it does not catch
     * exceptions.
     */
    private void openOptionsDialog(String title, String MessageTip) {

        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(MessageTip)
                .setPositiveButton(getResources().getString(R.string.Okao), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();

    }

    /**
     * The dialog's OK button ends the whole process, not just this activity.
     */
    private void openOptionsDialogExit(String MessageTip) {
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.message))
                .setMessage(MessageTip)
                .setPositiveButton(getResources().getString(R.string.Okao),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                android.os.Process.killProcess(android.os.Process.myPid());

                            }
                        }
                )


                .show();
    }

    /**
     * Saves the four tile records as play history in tile order, then ends recordings and stops
     * the streams. Players are stopped on the calling thread and again on a background thread,
     * which stops all four without checking their state first.
     */
    public void Close() {
        StreamData.PlayHistory.clear();

        StreamData.IsRfreshDeviceList = true;

        for (int i = 0; i < 4; i++) {

            // After the clear, add(i, ...) puts tile i's record at position i, so the saved
            // history lists the tiles in grid order.
            StreamData.PlayHistory.add(i, CurrentRecord[i]);
        }

        SaveRecord.saveRecordXml(StreamData.HistoryXmlname, StreamData.PlayHistory);

        ThreadisTrue = false;
        for (int i = 0; i < 4; i++) {
            if (mPlayerCore[i].GetPlayerState() == 1) {
                if (mPlayerCore[i].GetIsSnapVideo()) {
                    stopRecord(true);
                }
                mPlayerCore[i].Stop();
                System.out.println("画面" + i + "停止");
            }
        }

        // Stops all four players from a separate thread, ending any recording first, so the caller
        // does not wait for these stops.
        Thread Threadplay = new Thread(new Runnable() {
            public synchronized void run() {
                for (int i = 0; i < 4; i++) {

                    if (mPlayerCore[i].GetPlayerState() == 1 && mPlayerCore[i].GetIsSnapVideo()) {
                        stopRecord(true);
                    }
                    mPlayerCore[i].Stop();

                }
            }
        });
        Threadplay.start();

        saveFavoriteRecord();


        ThreadisTrue = false;
        for (int i = 0; i < 4; i++) {

            if (mPlayerCore[i].GetPlayerState() == 1) {
                mPlayerCore[i].Stop();

            }
        }
        saveFavoriteRecord();
    }


    /**
     * Confirmation dialog: OK runs Close, Cancel only dismisses because its listener is null.
     */
    protected void ExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.ExitMessage));
        builder.setTitle(getResources().getString(R.string.message));
        builder.setPositiveButton(getResources().getString(R.string.Okao),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Close();
                    }
                });


        builder.setNegativeButton(getResources().getString(R.string.Cancel), null);
        builder.create().show();
    }

    private void saveFavoriteRecord() {
    }


    @Override
    protected void onRestart() {
        Log.e("size","onRestart size3 is "+StreamData.DeviceList.size());
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.e("size","onResume size3 is "+StreamData.DeviceList.size());
        // Acquired on every resume and released on every pause, keeping the lock's reference count
        // balanced.
        if (wakeLock != null) {
            wakeLock.acquire();
        }


    }

    @Override
    protected void onPause() {
        Log.e("size","onPause size3 is "+StreamData.DeviceList.size());
        super.onPause();

        if (wakeLock != null) {
            wakeLock.release();
        }

    }

    /**
     * Only while the selected tile plays: posts ptzcmd to ptzhandler at once and then every 150
     * ms. The timer thread is a daemon (Timer(true)), and while a timer exists a new call drops
     * its task without scheduling it.
     */
    private void startPtzTimer(final int ptzcmd) {
        if (GetPlayerState(CurrentSelectPlayer) == 1) {
            TimerTask tt = new TimerTask() {

                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = ptzcmd;
                    Log.w("Test", "!!!!!!!" + msg.what);
                    ptzhandler.sendMessage(msg);
                }
            };

            if (ptzTimer == null) {
                ptzTimer = new Timer(true);
                ptzTimer.schedule(tt, 0, 150);
            }
        }
    }

    /**
     * Cancels the repeating task and clears the field so the next startPtzTimer can create a new
     * timer.
     */
    private void stopPtzTimer() {

        if (ptzTimer != null) {
            ptzTimer.cancel();
            ptzTimer = null;
        }
    }

    //云台动画
    AnimationSet animationSet = new AnimationSet(true);
    /**
     * Shared animation sets; AnimationSet(true) makes the set's interpolator apply to the
     * animations it holds.
     */
    AnimationSet animationSet2 = new AnimationSet(true);
    AlphaAnimation alphaAnimation = null;
    ScaleAnimation scaleAnimation = null;

    /**
     * Fades the pan/tilt panel in while scaling it from zero about its centre, with an overshoot
     * interpolator of tension 6, over 400 ms.
     */
    public void animationshow() {
        alphaAnimation = new AlphaAnimation(0, 1);
        scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        OvershootInterpolator inter = new OvershootInterpolator(6);
        scaleAnimation.setInterpolator(inter);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(400);
        llCloudPanel.startAnimation(animationSet);
    }

    /**
     * Plays animationSet2, into which the shrinking scale about the centre is added, over 400 ms
     * on the pan/tilt panel.
     */
    public void animationmiss() {
        alphaAnimation = new AlphaAnimation(1, 0);
        scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);


        animationSet.addAnimation(alphaAnimation);
        animationSet2.addAnimation(scaleAnimation);

        animationSet2.setDuration(400);
        llCloudPanel.startAnimation(animationSet2);

    }

    // 切换到下一组通道
    public void change() {
        // Finds the loop index equal to the shown group and advances it with wrap-around, then
        // relabels the buttons. Example: with 3 groups, group 2 becomes (2 + 1) % 3 = 0. With
        // GroupNum 0 the loop never runs, and a shown group not below GroupNum is left unchanged.
        for (int i = 0; i < GroupNum[CurrentSelectPlayer]; i++) {

            if (GroupNum[CurrentSelectPlayer] == 1) {
                mGroupNbr[CurrentSelectPlayer] = 0;
            }
            if (i == mGroupNbr[CurrentSelectPlayer]) {
                mGroupNbr[CurrentSelectPlayer] = (mGroupNbr[CurrentSelectPlayer] + 1) % GroupNum[CurrentSelectPlayer];

                if (mGroupNbr[CurrentSelectPlayer] > GroupNum[CurrentSelectPlayer] - 1) {
                    mGroupNbr[CurrentSelectPlayer] = 0;
                }

                for (int j = 0; j < ChannelNumEveryGroup; j++) {
                    mCHChanel[j].setText(String.valueOf(mGroupNbr[CurrentSelectPlayer] * ChannelNumEveryGroup + j + 1));

                    mCHChanel[j].setBackgroundResource(R.drawable.ch_new2);
                    mCHChanel[j].setTextColor(getResources().getColor(R.color.white));

                    // The selected tile's channel is highlighted only when the new group contains
                    // it; otherwise all eight buttons stay white.
                    if (mGroupNbr[CurrentSelectPlayer] == Player_Chanel[CurrentSelectPlayer] / ChannelNumEveryGroup) {
                        if (j == Player_Chanel[CurrentSelectPlayer] % ChannelNumEveryGroup) {
                            mCHChanel[j].setBackgroundResource(R.drawable.ch_new1);
                            mCHChanel[j].setTextColor(getResources().getColor(R.color.green));

                            mTitle.setText(Player_Title[CurrentSelectPlayer]);
                        } else {
                            mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
                        }
                    } else {
                        mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
                    }
                }

                break;
            }

        }
    }


    /**
     * Loads the device described by StreamData into the selected tile and plays it. The != checks
     * compare String references, so they only skip fields holding the same "" object as the
     * literal; parse errors are caught and logged.
     */
    public void getChannel(int channel) {
        System.out.println(CurrentSelectPlayer + "穿過的值" + CurrentSelectPlayer);
        {
            try {
                {
                    // Re-enables state polling, which the device list screen turned off.
                    IsinPlayerView = true;

                    //前提条件：数据有效
                    if ((StreamData.SHOWNAME != "") && (StreamData.ADDRESS != "") && (StreamData.PORT != "") && (StreamData.MaxChannel != "")
                            ) {

                        // Same title, channel count, group count and highlight steps as the
                        // selection path in onActivityResult, fed from StreamData.
                        Player_Title[CurrentSelectPlayer] = StreamData.SHOWNAME;

                        if (null != mTitle) {
                            mTitle.setText(Player_Title[CurrentSelectPlayer]);
                        }

                        ChannelNum[CurrentSelectPlayer] = Integer.parseInt(StreamData.MaxChannel);

                        GroupNum[CurrentSelectPlayer] = ChannelNum[CurrentSelectPlayer] / ChannelNumEveryGroup;
                        if (ChannelNum[CurrentSelectPlayer] % ChannelNumEveryGroup != 0) {
                            GroupNum[CurrentSelectPlayer]++;
                        }

                        Player_Chanel[CurrentSelectPlayer] = StreamData.CurrentChannel;

                        // 设置通道的状态
                        mGroupNbr[CurrentSelectPlayer] = Player_Chanel[CurrentSelectPlayer] / ChannelNumEveryGroup;
                        for (int j = 0; j < ChannelNumEveryGroup; j++) {
                            mCHChanel[j].setText(String.valueOf(mGroupNbr[CurrentSelectPlayer] * ChannelNumEveryGroup + j + 1));

                            mCHChanel[j].setBackgroundResource(R.drawable.ch_new2);
                            mCHChanel[j].setTextColor(getResources().getColor(R.color.white));

                            if ((mGroupNbr[CurrentSelectPlayer] == Player_Chanel[CurrentSelectPlayer] / ChannelNumEveryGroup)) {
                                if (j == Player_Chanel[CurrentSelectPlayer] % ChannelNumEveryGroup) {

                                    mCHChanel[j].setTextColor(getResources().getColor(R.color.green));
                                    mCHChanel[j].setBackgroundResource(R.drawable.ch_new1);

                                    mTitle.setText(Player_Title[CurrentSelectPlayer]);
                                } else {
                                    mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
                                }
                            } else {
                                mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
                            }
                        }

                        // 播放当前的画面

                        {

                            {

                                Log.e("StreamData.ADDRESS 111", StreamData.ADDRESS);
                                // The parser type set in these port branches is replaced just
                                // below by the ISNAT choice.
                                if (null != StreamData.PORT) {

                                    if (StreamData.PORT.length() > 0) {
                                        int port = Integer.parseInt(StreamData.PORT);
                                        if (port == -1) {
                                            port = 0;
                                        }
                                        mPlayerCore[CurrentSelectPlayer].InitParam(StreamData.ADDRESS, port, StreamData.USERID, StreamData.PASSWORD,
                                                StreamData.MediaStreamType);
                                        mPlayerCore[CurrentSelectPlayer].SetStreamParserType(StreamData.HZXM);
                                    } else {
                                        mPlayerCore[CurrentSelectPlayer].InitParam(StreamData.ADDRESS, 0, StreamData.USERID, StreamData.PASSWORD,
                                                StreamData.MediaStreamType);
                                        mPlayerCore[CurrentSelectPlayer].SetStreamParserType(StreamData.HZXMNAT);

                                    }
                                } else {

                                    mPlayerCore[CurrentSelectPlayer].InitParam(StreamData.ADDRESS, 0, StreamData.USERID, StreamData.PASSWORD,
                                            StreamData.MediaStreamType);
                                    mPlayerCore[CurrentSelectPlayer].SetStreamParserType(StreamData.HZXMNAT);
                                }

                                if (StreamData.ISNAT) {
                                    mPlayerCore[CurrentSelectPlayer].SetStreamParserType(StreamData.HZXMNAT);
                                } else {
                                    mPlayerCore[CurrentSelectPlayer].SetStreamParserType(StreamData.HZXM);
                                }

                                // The existing record object is edited in place; when onCreate
                                // took it from StreamData.DeviceList, that list entry changes too.
                                // After playing, getChannel is set to -1.
                                CurrentRecord[CurrentSelectPlayer].Series = StreamData.ADDRESS;
                                CurrentRecord[CurrentSelectPlayer].Port = StreamData.PORT;
                                CurrentRecord[CurrentSelectPlayer].UserName = StreamData.USERID;
                                CurrentRecord[CurrentSelectPlayer].Password = StreamData.PASSWORD;
                                CurrentRecord[CurrentSelectPlayer].ShowName = StreamData.SHOWNAME;
                                CurrentRecord[CurrentSelectPlayer].CurrentC = String.valueOf(Player_Chanel[CurrentSelectPlayer]);
                                CurrentRecord[CurrentSelectPlayer].MaxChannel = String.valueOf(ChannelNum[CurrentSelectPlayer]);

                                System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@" + StreamData.ADDRESS);
                                mPlayerCore[CurrentSelectPlayer].Play(Player_Chanel[CurrentSelectPlayer], mImageView[CurrentSelectPlayer]);

                            }
                        }
                        // 设置正在播放标志位
                        StreamData.getChannel = -1;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Ends recording on the selected tile only, resets the record icon, and shows the save folder
     * from Config.ReadyVideo.
     */
    private void stopRecord() {
        mPlayerCore[CurrentSelectPlayer].SetSnapVideo(false);
        isrecord[CurrentSelectPlayer] = false;

        // 取消录像
        mRecord.setBackgroundResource(R.drawable.live_record_normal);


        Toast.makeText(AcLive4Preview.this, getString(R.string.saverecords) + Config.ReadyVideo, Toast.LENGTH_SHORT).show();
    }

    /**
     * Ends recording on every tile flagged in isrecord, whatever the argument, with one toast per
     * tile; the record icon is reset as each one stops.
     */
    private void stopRecord(boolean isClose) {

        for (int i = 0; i < isrecord.length; i++) {
            if (isrecord[i]) {

                System.out.println("MplayerCore{i}isRecord是真" + isrecord[i] + "得到相对应得I" + i);
                mPlayerCore[i].SetSnapVideo(false);
                isrecord[i] = false;
                mRecord.setBackgroundResource(R.drawable.live_record_normal);
                Toast.makeText(this, getString(R.string.saverecords) + Config.ReadyVideo, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Maps each pan/tilt button id to its command and hands the touch action to ExecuteCommand;
     * exceptions are caught so a failing command does not escape the touch callback. A move sets
     * the stop flag, so dragging off a held button ends the repeat loop.
     */
    public class OnCloudClick implements View.OnTouchListener {

        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            try {
                switch (v.getId()) {
                    case R.id.imgbtnUp:
                        ExecuteCommand(mCHPtz[0], action, MD_UP);
                        break;
                    case R.id.imgbtnDown:
                        ExecuteCommand(mCHPtz[1], action, MD_DOWN);
                        break;
                    case R.id.imgbtnLeft:
                        ExecuteCommand(mCHPtz[2], action, MD_LEFT);
                        break;
                    case R.id.imgbtnRight:
                        ExecuteCommand(mCHPtz[3], action, MD_RIGHT);
                        break;
                    case R.id.imgbtnzoomIn:
                        ExecuteCommand(mCHPtz[4], action, ACTION_ZOOMADD);
                        break;
                    case R.id.imgbtnzoomOut:
                        ExecuteCommand(mCHPtz[5], action, ACTION_ZOOMReduce);
                        break;
                    case R.id.imgbtnPullIn:
                        ExecuteCommand(mCHPtz[6], action, ACTION_FOCUSADD);
                        break;
                    case R.id.imgbtnPullOut:
                        ExecuteCommand(mCHPtz[7], action, ACTION_FOCUSReduce);
                        break;
                    case R.id.imgbtnAperTure:
                        ExecuteCommand(mCHPtz[8], action, ACTION_Circle_Add);
                        break;
                    case R.id.imgbtnChanging:
                        ExecuteCommand(mCHPtz[9], action, ACTION_Circle_Reduce);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                System.out.println("云台按钮按下");

            }

            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                System.out.println("云台按钮移动");
                isStopCloudCommand = true;

            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                System.out.println("云台按钮向上");
            }
            // Returns false so the button still shows its pressed state and its own handling runs.
            return false;
        }
    }

    /**
     * Acts only while the selected tile plays. Down clears the stop flag, stores the time and
     * starts a CloudThread; up sets the flag and, for a press shorter than 300 ms, sends the
     * command, waits 100 ms on the UI thread, and sends MD_STOP. Example: release 200 ms after
     * down sends that one pulse, and the CloudThread wakes at 300 ms, sees the flag and sends
     * nothing.
     */
    private void ExecuteCommand(ImageButton btn, int action, byte command) {

        PlayerCore player = mPlayerCore[CurrentSelectPlayer];
        if (player.GetPlayerState() != 1) {
            return;
        }

        if (action == MotionEvent.ACTION_DOWN) {
            isStopCloudCommand = false;
            lastTime = System.currentTimeMillis();
            new CloudThread(command, CurrentSelectPlayer).start();
        } else if (action == MotionEvent.ACTION_UP) {
            isStopCloudCommand = true;
            long now = System.currentTimeMillis();

            // 短按时只发送一次命令
            if (now - lastTime < DETECT_ACTION_TIME) {
                try {

                    player.SetPtzEx(command, 5);
                    System.out.println("云台命令:" + command);
                    Thread.sleep(100);
                    player.SetPtzEx(MD_STOP, 5);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * Repeats a pan/tilt command while the button is held, bound to the tile index given at
     * creation so selecting another tile does not redirect it.
     */
    class CloudThread extends Thread {
        private int cmd;
        private int index;

        public CloudThread(int cmd, int index) {
            this.cmd = cmd;
            this.index = index;
        }

        public void run() {
            PlayerCore player = mPlayerCore[index];
            try {
                // The 300 ms wait lets ExecuteCommand decide first whether the press was a tap; if
                // the flag is already set the loop below never runs.
                Thread.sleep(DETECT_ACTION_TIME);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // Each pass sends the command, waits 500 ms, then sends MD_STOP, so the camera moves
            // in half-second steps until the flag is set or the tile stops playing.
            while (!isStopCloudCommand && player.GetPlayerState() == 1) {
                try {

                    player.SetPtzEx(cmd, 5);
                    System.out.println("云台命令:" + cmd);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    player.SetPtzEx(MD_STOP, 5);
                } catch (Exception e) {
                    System.out.println("发送云台命令：" + cmd + "出错");
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * Starts recording only on the selected tile, and only when it is playing and not already
     * recording; otherwise a toast explains that only a playing tile can record.
     */
    private void startRecord() {

        // 只有正在播放且未在录像的画面才能开始录像
        if ((mPlayerCore[CurrentSelectPlayer] == null || mPlayerCore[CurrentSelectPlayer].GetPlayerState() != 1
                || mPlayerCore[CurrentSelectPlayer].GetIsSnapVideo())) {
            Toast.makeText(this, R.string.only_play_record, Toast.LENGTH_SHORT).show();
        } else {

            // The loop acts only on the selected index; it also sets that tile's isrecord flag so
            // stopRecord(boolean) can find it later.
            for (int i = 0; i < Player_Chanel.length; i++) {
                if (i == CurrentSelectPlayer) {
                    mPlayerCore[i].SetSnapVideo(true);
                    System.out.println("录像中！！！！！！！！！！！！" + i + "当前的" + CurrentSelectPlayer);

                    isrecord[i] = true;

                    Toast.makeText(this, R.string.start_record, Toast.LENGTH_SHORT).show();
                    mRecord.setBackgroundResource(R.drawable.live_record_selected);
                }
            }


        }

    }

    /**
     * Releasing a touch anywhere on the pager sets the stop flag so a pan/tilt hold ends even if
     * the finger leaves the button; returning false lets the pager still page.
     */
    public class OnPagerTouch implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                System.out.println("ViewPager面板Pannel-->DOWN");
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                System.out.println("ViewPager面板Pannel-->UP");
                isStopCloudCommand = true;
            }
            return false;
        }

    }

    /**
     * Only onPageSelected acts: every dot is cleared and the selected page's dot highlighted.
     */
    class OnPageChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < imgIndicators.length; i++) {
                imgIndicators[i].setImageResource(R.drawable.page_indicator_1);
            }
            imgIndicators[position].setImageResource(R.drawable.page_indicator_0);
        }

    }


    //返回监听事件
    class OnBackClick implements View.OnClickListener {

        /**
         * Opens the main screen with request code 100; when it returns, onActivityResult reapplies
         * the options.
         */
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(AcLive4Preview.this, AcMain.class);
            startActivityForResult(intent, 100);
        }
    }


    //代码初始化变量
    private void initAppData() {
        // IMEI lookup runs only when IMEILicense is true; it reads the phone's device id, which
        // needs the phone-state permission, and IsHavPay becomes true only on an exact match with
        // one of the listed values.
        if (IMEILicense) {
            // get a instance of telephone manager
            TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            String imei = mTelephonyMgr.getDeviceId();
            boolean Bfound = false;
            for (int i = 0; i < SupportPhoneImei.length; i++) {
                if (imei != null && imei.equals(SupportPhoneImei[i])) {
                    IsHavPay = true;
                    Log.e("11111111111111111", "已经付款用户");
                    Bfound = true;
                    break;
                }
            }

            if (!Bfound) {
                IsHavPay = false;
            }
        }
        // The history load runs whether or not the licence check ran.
        initMyRecList();

    }

    /**
     * Replaces StreamData.PlayHistory with the records read from the history file; onCreate clears
     * it later, after this load.
     */
    private void initMyRecList() {
        StreamData.PlayHistory = ReadRecord.readHistoryRecord(StreamData.HistoryXmlname);
    }

    /**
     * Toggles two-way audio on the selected tile. Talk can start only while that tile plays and no
     * tile already has talk open, so at most one talk session runs at a time.
     */
    class PPTaudioListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if (mPlayerCore[CurrentSelectPlayer].GetIsPPT()) {

                mPlayerCore[CurrentSelectPlayer].StopPPTAudio();
                //关闭对讲图片按钮
                mPPTaudio.setBackgroundResource(R.drawable.audioppt);
            } else {
                if (mPlayerCore[CurrentSelectPlayer].GetPlayerState() == 1) {
                    //需要检查当前的四个设备是否有已经打开语音对讲的
                    boolean bHavingPPT = false;
                    for (int i = 0; i < 4; i++) {
                        if (mPlayerCore[i].GetIsPPT()) {
                            bHavingPPT = true;
                        }

                    }
                    if (!bHavingPPT) {
                        mPlayerCore[CurrentSelectPlayer].StartPPTAudio();
                        mPPTaudio.setBackgroundResource(R.drawable.audioppton);

                    } else {
                        openOptionsDialog(getResources().getString(R.string.ppthaveopen));
                    }

                } else {
                    Toast.makeText(AcLive4Preview.this, R.string.ppt, Toast.LENGTH_SHORT).show();
                }

            }

        }

    }

    /**
     * Checks for a usable SD card before either starting or stopping a recording on the selected
     * tile.
     */
    class RecordListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (!Utility.isSDCardAvaible()) {
                Toast.makeText(AcLive4Preview.this, R.string.NoSdcard, Toast.LENGTH_SHORT).show();
            } else if (mPlayerCore[CurrentSelectPlayer].GetIsSnapVideo()) {
                stopRecord();
            } else {
                startRecord();
            }
        }

    }

    /**
     * Maps the eight-direction buttons to setPtz: type 0 indexes PTZ_List (0 up, 1 down, 2 left, 3
     * right), type 1 indexes PTZ_List_NewFour (0 left-up, 1 left-down, 2 right-up, 3 right-down).
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eight_left_up:
                setPtz(1, 0);
                break;
            case R.id.eight_up:
                setPtz(0, 0);
                break;
            case R.id.eight_right_up:
                setPtz(1, 2);
                break;
            case R.id.eight_left:
                setPtz(0, 2);
                break;
            case R.id.eight_right:
                setPtz(0, 3);
                break;
            case R.id.eight_left_down:
                setPtz(1, 1);
                break;
            case R.id.eight_down:
                setPtz(0, 1);
                break;
            case R.id.eight_right_down:
                setPtz(1, 3);
                break;
            default:
                break;
        }
    }


    //八方向的事件
    public void setPtz(int type, int position) {
        // Sends one 200 ms pulse to the selected tile: command, sleep on the calling thread, then
        // MD_STOP. The flag is cleared before returning, so it only blocks calls made while one is
        // still inside this method; the player state is not checked here.
        if (direction_click == false) {
            direction_click = true;
            if (type == 0) {
                mPlayerCore[CurrentSelectPlayer].SetPtzEx(PTZ_List[position], 5);
            } else {
                mPlayerCore[CurrentSelectPlayer].SetPtzEx(PTZ_List_NewFour[position], 5);
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mPlayerCore[CurrentSelectPlayer].SetPtzEx(MD_STOP, 5);
            direction_click = false;
        }
    }


}
