// Part of the stand-in for the DVRs (see StandIn.java): one live or playback stream of a
// stand-in DVR, handing out its H.264 frames in real time, Video.FPS a second. A playback
// runs from the record file's start to its end, with pause, resume and seek.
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
