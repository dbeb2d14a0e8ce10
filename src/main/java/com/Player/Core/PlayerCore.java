/*
 * Plays one DVR channel, live or from a recorded file. Each play stops the previous one and builds
 * a stream source for StreamParserType. It then starts a PlayThread that waits for the old
 * PlayThread, connects, starts an AudioThread and loops: take a video frame, decode it to a
 * Bitmap, post it to the ImageView. Both loops run only while mSource still equals their own
 * source, so Stop, which nulls mSource, ends them. Snapshot and recording are flags the video loop
 * acts on, and talk runs its own PPTThread. PTZ, pause and seek are passed to the current source.
 */
package com.Player.Core;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.FentaNor.Config;
import com.FentaNor.StreamData;
import com.Player.Source.AllSource;
import com.Player.Source.ArrayQueue;
import com.Player.Source.BxsSource;
import com.Player.Source.FzrSource;
import com.Player.Source.OwspSource;
import com.Player.Source.RecordSource;
import com.Player.Source.SourceInterface;
import com.Player.Source.TAlarmFrame;
import com.Player.Source.TSourceFrame;
import com.Player.Source.TVideoFile;
import com.Player.Source.Utility;
import com.mp4.maker.MP4Thread;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Size;
import org.jcodec.scale.ColorUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;

//播放器: 每次播放建一个码流源, 取帧解码显示, 抓拍, 录像, 声音和对讲
public class PlayerCore {
	/**
	 * NewSource maps 100 to OwspSource and 101 to RecordSource; other values go to the
	 * AllSource-based cases.
	 */
	public static final int OWSPOLD = 100;
	public static final int OWSPOLDVOD = 101;

	//最近一次报警, 由各码流源填写
	public static TAlarmFrame LastAlarmFrame = new TAlarmFrame();
	public static PlayerCore LastAlarmPlayer = null;
	public static int AlarmBetweenIndex = 20;		//同一报警再次提示的间隔(秒)

	//帧队列
	public static class FrameQueue {
		/**
		 * Every method locks the queue object, so frames can be added and taken on different
		 * threads; deQueue returns null instead of waiting when the queue is empty.
		 */
		private LinkedList<TSourceFrame> list = new LinkedList<TSourceFrame>();

		public synchronized void enQueue(TSourceFrame frame) {
			list.addLast(frame);
		}

		public synchronized TSourceFrame deQueue() {
			return list.isEmpty() ? null : list.removeFirst();
		}

		public synchronized int size() {
			return list.size();
		}

		public synchronized boolean isEmpty() {
			return list.isEmpty();
		}

		public synchronized void clear() {
			list.clear();
		}
	}

	public Context mContext;
	public String CompanyIdentity = "";
	public String P2PorDDNSserver = "";
	public volatile boolean ThreadisTrue = false;
	public volatile boolean IsPausing = false;
	public String myAdrress = "";
	public int myPort = 0;
	public String myUsername = "", myPassword = "";
	public int MediaStreamType = 1;
	public int StreamParserType;
	public ArrayQueue mQueue = new ArrayQueue(512 * 1024);		//网络收到的字节
	public FrameQueue mPacket = new FrameQueue();				//视频帧
	public FrameQueue mPacketaudio = new FrameQueue();			//音频帧
	public FrameQueue mPacketPPTaudio = new FrameQueue();		//对讲要发的音频

	private volatile SourceInterface mSource = null;
	private Thread PlayThread = null;
	private volatile boolean Connecting = false;
	private int PlayerState = 0;			//无码流源时: 0 空闲, 2 已停止
	private int CurChannel = 0;
	private String RecordFileName = null;
	private int FileStartTime = 0;			//录像文件开始时刻(当天秒数)
	/**
	 * Volatile because the play thread writes it on each frame while GetCurrentPlayTime reads it
	 * from other threads.
	 */
	private volatile int CurrentPlayTime = 0;
	private byte FrameRate = 8;
	private boolean IsinPlayerView = true;
	private boolean PPtMode = false;
	/**
	 * Set by the caller, then read and cleared by the play thread on the next decoded frame, so
	 * one request saves one picture.
	 */
	private volatile boolean IsSnapPicture = false;
	private volatile boolean IsSnapVideo = false;
	private MP4Thread mp4 = null;
	private File mp4File = null;
	private volatile boolean IsAudio = false;
	private volatile boolean IsPPT = false;
	/**
	 * Only Decode uses the decoder and its YUV buffer, on the play thread; the buffer is replaced
	 * when an I-frame brings a different size.
	 */
	private H264Decoder decoder = new H264Decoder();
	private byte[][] yuvBuffer = null;
	private Size yuvSize = null;
	/**
	 * Bound to the main looper, where ImageView updates must run.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public PlayerCore(Context context, int streamParserType) {
		mContext = context;
		StreamParserType = streamParserType;
	}

	public void InitParam(String address, int port, String username, String password, int mediaStreamType) {
		myAdrress = address;
		myPort = port;
		myUsername = username;
		myPassword = password;
		MediaStreamType = mediaStreamType;
	}

	public void SetStreamParserType(int type) {
		StreamParserType = type;
	}

	public void SetCompanyIdentity(String companyIdentity) {
		CompanyIdentity = companyIdentity;
	}

	public void SetPPtMode(boolean mode) {
		PPtMode = mode;
	}

	public void SetIsinPlayerView(boolean isinPlayerView) {
		IsinPlayerView = isinPlayerView;
	}

	public void SetRecordFileName(String fileName) {
		RecordFileName = fileName;
	}

	/**
	 * A zero or negative rate is ignored, so the last valid rate (8 by default) stays.
	 */
	public void SetFrameRate(byte rate) {
		if (rate > 0)
			FrameRate = rate;
	}

	//按码流类型建码流源
	SourceInterface NewSource() {
		switch (StreamParserType) {
		case OWSPOLD:
			return new OwspSource();
		case OWSPOLDVOD:
			return new RecordSource();
		case AllSource.BXSC:
			return new BxsSource();
		case AllSource.FZRSTREAM:
			return new FzrSource(StreamParserType);
		default:
			// Every other type, unknown ones included, goes to AllSource with the type passed on.
			return new AllSource(StreamParserType);
		}
	}

	//实时播放通道 ch
	public void Play(int ch, ImageView view) {
		StartPlay(ch, null, view);
	}

	//回放录像文件
	public void Play(TVideoFile videoFile, ImageView view) {
		// Seconds since midnight of the file start: 10:30:15 gives 36000 + 1800 + 15 = 37815.
		// SetCurrentPlayTime adds offsets to this value.
		FileStartTime = videoFile.shour * 3600 + videoFile.sminute * 60 + videoFile.ssecond;
		CurrentPlayTime = FileStartTime;
		StartPlay(videoFile.Channel, videoFile, view);
	}

	//不阻塞界面线程: 连接和取帧都在播放线程里
	private synchronized void StartPlay(int ch, final TVideoFile videoFile, final ImageView view) {
		// Stop nulls mSource, so the running PlayThread and AudioThread leave their loops; the old
		// thread is kept as last before PlayThread is replaced.
		Stop();
		final Thread last = PlayThread;
		final SourceInterface source = NewSource();
		source.InitParam(this);
		source.SetDvrInfo(myAdrress, myPort, myUsername, myPassword, MediaStreamType);
		source.SetCurChanel(ch);
		if (RecordFileName != null)
			source.SetRecordFileName(RecordFileName);
		CurChannel = ch;
		// Until the new thread's Play call returns, GetPlayerState reports 4.
		Connecting = true;
		mSource = source;
		// ThreadisTrue is true again at once, so the old threads end only because mSource no
		// longer equals their source.
		ThreadisTrue = true;
		PlayThread = new Thread(new Runnable() {
			public void run() {
				try {
					// Waiting for the old thread keeps two play threads off the shared queues and
					// decoder. The old thread also saves its recording and stops its source before
					// the new one connects. If interrupted, the new thread gives up without
					// playing.
					if (last != null)
						last.join();
				} catch (InterruptedException e) {
					return;
				}
				PlayThreadProcessing(source, videoFile, view);
			}
		}, "PlayThread");
		PlayThread.start();
	}

	private void PlayThreadProcessing(final SourceInterface source, TVideoFile videoFile, ImageView view) {
		// The queues are shared from play to play, so anything left from the previous source is
		// dropped before connecting.
		mQueue.clear();
		mPacket.clear();
		mPacketaudio.clear();
		mPacketPPTaudio.clear();
		// The result is only logged; the loops below run whether or not Play succeeded.
		boolean ret = videoFile != null ? source.Play(videoFile) : source.Play();
		Log.d("PlayerCore", "Play " + ret);
		synchronized (this) {
			// Only the current play clears Connecting; a thread whose source was replaced in the
			// meantime leaves the newer play's flag alone.
			if (mSource == source)
				Connecting = false;
		}
		// Sound switched on earlier is opened on this source once Play has returned.
		if (IsAudio)
			source.OpenAudio();
		Thread audio = new Thread(new Runnable() {
			public void run() {
				AudioThreadProcessing(source);
			}
		}, "AudioThread");
		audio.start();
		boolean haveIFrame = false;
		while (ThreadisTrue && mSource == source) {
			// While paused no frame is taken, and an empty poll waits 10 ms instead of spinning.
			TSourceFrame frame = IsPausing ? null : source.GetNextVideoFrame();
			if (frame == null || frame.iData == null) {
				Sleep(10);
				continue;
			}
			// Frames before the first I-frame (Framekind 1) are skipped: Decode sizes its buffer
			// only from an I-frame and returns null until it has one.
			haveIFrame |= frame.Framekind == 1;
			if (!haveIFrame)
				continue;
			// iPTS divided by 1000, e.g. 37815000 gives 37815.
			CurrentPlayTime = frame.iPTS / 1000;
			Bitmap bitmap = Decode(frame);
			if (bitmap == null)
				continue;
			if (IsSnapPicture) {
				IsSnapPicture = false;
				SavePicture(bitmap);
			}
			// Returns at once unless recording is on.
			WriteVideo(frame, bitmap);
			if (IsinPlayerView)
				ShowPicture(view, bitmap);
		}
		try {
			// The audio loop ends on the same condition, and it is joined so that it has finished
			// reading before source.Stop runs.
			audio.join();
		} catch (InterruptedException e) {
		}
		// Ending a play also ends and saves any recording in progress.
		SetSnapVideo(false);
		source.Stop();
	}

	//H.264 解码为 Bitmap
	private Bitmap Decode(TSourceFrame frame) {
		try {
			// Only the first iLen bytes are wrapped, since iData can be longer than the frame.
			ByteBuffer data = ByteBuffer.wrap(frame.iData, 0, frame.iLen);
			if (frame.Framekind == 1) {
				// duplicate() leaves data's position untouched for decodeFrame.
				Size size = decoder.getCodecMeta(data.duplicate()).getSize();
				if (!size.equals(yuvSize)) {
					yuvSize = size;
					// Both dimensions are rounded up to a multiple of 16: 1920x1080 gets a
					// 1920x1088 buffer. createBitmap crops back to the real size.
					yuvBuffer = Picture.create((size.getWidth() + 15) & ~15, (size.getHeight() + 15) & ~15, ColorSpace.YUV420J).getData();
				}
			}
			// There is no buffer until an I-frame has been seen, so nothing can be decoded yet.
			if (yuvBuffer == null)
				return null;
			Picture yuv = decoder.decodeFrame(data, yuvBuffer);
			if (yuv == null)
				return null;
			Picture rgb = Picture.create(yuv.getWidth(), yuv.getHeight(), ColorSpace.RGB);
			ColorUtil.getTransform(yuv.getColor(), ColorSpace.RGB).transform(yuv, rgb);
			byte[] p = rgb.getPlaneData(0);
			// Three bytes per pixel. jcodec keeps samples as signed bytes, so adding 128 maps
			// -128..127 back to 0..255 before packing as opaque ARGB.
			int[] colors = new int[p.length / 3];
			for (int i = 0; i < colors.length; i++)
				colors[i] = 0xff000000 | (p[3 * i] + 128) << 16 | (p[3 * i + 1] + 128) << 8 | (p[3 * i + 2] + 128);
			// The stride is the full decoded width, but only the cropped width and height are
			// copied, e.g. 1080 of 1088 rows.
			return Bitmap.createBitmap(colors, 0, yuv.getWidth(), yuv.getCroppedWidth(), yuv.getCroppedHeight(), Bitmap.Config.ARGB_8888);
		} catch (Exception e) {
			// An error drops only this frame; the loop goes on with the next one.
			e.printStackTrace();
			return null;
		}
	}

	private void ShowPicture(final ImageView view, final Bitmap bitmap) {
		// Without a view, frames are still decoded, snapped and recorded, just not shown.
		if (view == null)
			return;
		mHandler.post(new Runnable() {
			public void run() {
				view.setImageBitmap(bitmap);
			}
		});
	}

	//快照存为 JPEG
	private void SavePicture(Bitmap bitmap) {
		File dir = new File(StreamData.ALBUM_PATH);
		dir.mkdirs();
		// try-with-resources closes the file even if compress throws; failures are only printed.
		try (FileOutputStream out = new FileOutputStream(new File(dir, FileName() + ".jpg"))) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String FileName() {
		// Timestamp, then the channel counted from 1, so channel index 1 gives a name ending in
		// _2.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "_" + (CurChannel + 1);
	}

	//录像: 从 I 帧开始写入 MP4
	private synchronized void WriteVideo(TSourceFrame frame, Bitmap bitmap) {
		if (!IsSnapVideo)
			return;
		try {
			// A recording starts only at an I-frame, and its width and height come from that
			// frame's bitmap.
			if (mp4 == null) {
				if (frame.Framekind != 1)
					return;
				//Config.ReadyVideo 相对根目录, 手机上应用的工作目录
				File dir = new File("/", Config.ReadyVideo);
				dir.mkdirs();
				String name = FileName();
				mp4File = new File(dir, name + ".mp4");
				mp4 = new MP4Thread();
				mp4.initMP4Writer(bitmap.getWidth(), bitmap.getHeight(), FrameRate, new File(mContext.getCacheDir(), name + ".h264").getPath());
			}
			// The raw frame bytes are queued, not the decoded bitmap.
			mp4.writeQueue(frame.iData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void SetSnapPicture(boolean snap) {
		IsSnapPicture = snap;
	}

	//开始或结束录像, 结束时写出 MP4 文件
	public synchronized void SetSnapVideo(boolean snap) {
		// Synchronized with WriteVideo, so no frame is added while the file is written out or
		// after mp4 is cleared.
		IsSnapVideo = snap;
		// The file is written only if frames were queued. mp4 is cleared either way, so the next
		// recording waits for a new I-frame.
		if (!snap && mp4 != null) {
			if (mp4.getMP4FrameSize() > 0)
				mp4.WriteMP4(mp4File.getPath());
			mp4 = null;
		}
	}

	public boolean GetIsSnapVideo() {
		return IsSnapVideo;
	}

	//声音: PCM 用 AudioTrack 播放
	private void AudioThreadProcessing(SourceInterface source) {
		AudioTrack track = null;
		while (ThreadisTrue && mSource == source) {
			// No frame is read while sound is off, while paused, or while talking in PPtMode; the
			// thread then just sleeps 20 ms each pass.
			TSourceFrame frame = IsAudio && !IsPausing && !(PPtMode && IsPPT) ? source.GetNextAudioFrame() : null;
			if (frame == null || frame.iData == null) {
				Sleep(20);
				continue;
			}
			try {
				// The track is created on the first frame: 8000 Hz mono 16-bit PCM, minimum buffer
				// size, streaming mode.
				if (track == null) {
					track = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
							AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT), AudioTrack.MODE_STREAM);
					track.play();
				}
				track.write(frame.iData, 0, frame.iLen);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (track != null)
			track.release();
	}

	public void OpenAudio() {
		IsAudio = true;
		// With no source, only the flag changes; PlayThreadProcessing opens sound on the next
		// source.
		if (mSource != null)
			mSource.OpenAudio();
	}

	public void CloseAudio() {
		IsAudio = false;
		if (mSource != null)
			mSource.CloseAudio();
	}

	//对讲: 麦克风 PCM 经码流源发出
	public void StartPPTAudio() {
		final SourceInterface source = mSource;
		// Does nothing when nothing is playing or talk is already on.
		if (source == null || IsPPT)
			return;
		source.StartPPtTalk();
		IsPPT = true;
		new Thread(new Runnable() {
			public void run() {
				AudioRecord record = null;
				try {
					int size = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
					record = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
					record.startRecording();
					// 640 bytes are 320 16-bit samples, which is 40 ms at 8000 Hz.
					byte[] data = new byte[640];
					// Ends when StopPPTAudio clears IsPPT or the player moves to another source.
					while (IsPPT && mSource == source) {
						int len = record.read(data, 0, data.length);
						if (len <= 0) {
							Sleep(20);
							continue;
						}
						// OWSPOLD talk audio goes through mPacketPPTaudio, copied because data is
						// overwritten by the next read. Other types send directly with isEncode 0.
						if (StreamParserType == OWSPOLD) {
							TSourceFrame frame = new TSourceFrame();
							frame.iData = Arrays.copyOf(data, len);
							frame.iLen = len;
							mPacketPPTaudio.enQueue(frame);
						} else
							source.SendPPTAudio(ByteBuffer.wrap(data), len, 0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (record != null)
					record.release();
			}
		}, "PPTThread").start();
	}

	public void StopPPTAudio() {
		IsPPT = false;
		if (mSource != null)
			mSource.StopPPtTalk();
	}

	public boolean GetIsPPT() {
		return IsPPT;
	}

	public int GetPlayerPPTState() {
		return mSource != null ? mSource.GetSourcePPTState() : 0;
	}

	public synchronized void Stop() {
		SourceInterface source = mSource;
		if (source == null)
			return;
		// Talk is stopped while mSource still points at the source, so StopPtTalk reaches it.
		StopPPTAudio();
		mSource = null;
		ThreadisTrue = false;
		IsPausing = false;
		Connecting = false;
		// Kept so that GetPlayerState reports 2 once there is no source.
		PlayerState = 2;
	}

	public void Pause() {
		IsPausing = true;
		if (mSource != null)
			mSource.Pause();
	}

	public void Resume() {
		IsPausing = false;
		if (mSource != null)
			mSource.Resume();
	}

	//0 空闲, 1 播放中, 2 已停止, 3 连接失败, 4 连接中, 5 已连接, 6 暂停, 负数为错误
	public int GetPlayerState() {
		SourceInterface source = mSource;
		if (source == null)
			return PlayerState;
		// Pause is reported before connecting, and both before the source's own state.
		if (IsPausing)
			return 6;
		if (Connecting)
			return 4;
		return source.GetSourceState();
	}

	public int GetMaxChannel() {
		return mSource != null ? mSource.GetChanelnum() : 0;
	}

	public void SetPtzEx(int cmd, int speed) {
		if (mSource != null)
			mSource.SetPtzEx(cmd, speed);
	}

	public int SeekVideoFile(Utility.Owsp_DATE date, Utility.Owsp_TIME time, int offset) {
		return mSource != null ? mSource.Seek(date, time, offset) : 0;
	}

	//当前播放时刻(当天秒数)
	public int GetCurrentPlayTime() {
		return CurrentPlayTime;
	}

	//sec: 自录像文件开始的秒数
	public void SetCurrentPlayTime(int sec) {
		// FileStartTime 37815 with sec 60 gives 37875.
		CurrentPlayTime = FileStartTime + sec;
	}

	/**
	 * Interruption is ignored; every caller rechecks its loop condition after sleeping.
	 */
	private static void Sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}
}
