// Part of the stand-in for the DVRs (see StandIn.java): one live or playback stream of a
// stand-in DVR, handing out its H.264 frames in real time, Video.FPS a second. A playback
// runs from the record file's start to its end, with pause, resume and seek. The sound that
// goes with each frame is 8 kHz 16-bit mono PCM at the channel's own steady level.
package standin;

import com.Player.Source.TSourceFrame;

import java.nio.ByteBuffer;

public class Stream {
	final int Channel;
	final int StartMs;		//time of day of frame 0 (ms); 0 when live
	final int Frames;		//frames of the record file
	int Next = 0;
	long Anchor = System.currentTimeMillis();	//wall time of frame 0
	boolean Paused = false;
	boolean AudioDue = false;		//the sound of the last frame handed out is still to go

	public Stream(int channel, Dvr.RecordFile file) {
		Channel = channel;
		StartMs = file != null ? file.Start * 1000 : 0;
		Frames = file != null ? (file.End - file.Start) * Video.FPS : Integer.MAX_VALUE;
	}

	public synchronized boolean Ended() {
		return Next >= Frames;
	}

	//the next frame into out once it is due, or null
	public synchronized TSourceFrame NextFrame(ByteBuffer out, TSourceFrame frame) {
		if (Paused || Ended() || System.currentTimeMillis() < Anchor + (long) Next * 1000 / Video.FPS)
			return null;
		byte[] data = Video.Frame(Channel, Next % Video.FPS);
		out.clear();
		out.put(data);
		frame.iLen = data.length;
		frame.iPTS = StartMs + Next * 1000 / Video.FPS;
		frame.Framekind = Next % Video.FPS == 0 ? 1 : 0;
		Next++;
		AudioDue = true;
		return frame;
	}

	//the level of every sample a channel's microphone hears
	public static int Level(int channel) {
		return 1000 * (channel + 1);
	}

	//the sound of the last frame handed out (1 / Video.FPS s), once, or null
	public synchronized TSourceFrame NextAudioFrame(ByteBuffer out, TSourceFrame frame) {
		if (!AudioDue)
			return null;
		AudioDue = false;
		out.clear();
		for (int i = 0; i < 8000 / Video.FPS; i++)
			out.put((byte) Level(Channel)).put((byte) (Level(Channel) >> 8));
		frame.iLen = out.position();
		frame.iPTS = StartMs + (Next - 1) * 1000 / Video.FPS;
		return frame;
	}

	public synchronized void Pause() {
		Paused = true;
	}

	public synchronized void Resume() {
		Paused = false;
		Anchor = System.currentTimeMillis() - (long) Next * 1000 / Video.FPS;
	}

	//to that second of the day, within the file
	public synchronized void Seek(int second) {
		Next = Math.max(0, Math.min(Frames, (second - StartMs / 1000) * Video.FPS));
		Anchor = System.currentTimeMillis() - (long) Next * 1000 / Video.FPS;
	}
}
