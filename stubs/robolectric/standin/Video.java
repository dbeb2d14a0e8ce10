// Part of the stand-in for the DVRs (see StandIn.java): the pictures a stand-in DVR's
// cameras see, encoded to H.264 with jcodec. Each channel has its own grey level and a
// white bar that moves along the top; one second is one GOP (an I-frame, then P-frames).
package standin;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

public class Video {
	public static final int WIDTH = 176, HEIGHT = 144, FPS = 8;

	static final Map<Integer, byte[][]> Gops = new HashMap<Integer, byte[][]>();

	//the grey level (0-255) of a channel's picture
	public static int Grey(int channel) {
		return 30 + channel * 37 % 200;
	}

	//as H.264 luma (16-235)
	static int Luma(int grey) {
		return 16 + grey * 219 / 255;
	}

	//frame k (0 = the I-frame) of the channel's one-second GOP
	public static synchronized byte[] Frame(int channel, int k) {
		byte[][] gop = Gops.get(channel);
		if (gop == null) {
			gop = new byte[FPS][];
			H264Encoder encoder = H264Encoder.createH264Encoder();
			Picture pic = Picture.create(WIDTH, HEIGHT, ColorSpace.YUV420J);
			for (int i = 0; i < FPS; i++) {
				byte[] y = pic.getPlaneData(0);
				for (int p = 0; p < y.length; p++) {
					int x = p % WIDTH;
					boolean bar = p / WIDTH < 16 && x >= i * WIDTH / FPS && x < (i + 1) * WIDTH / FPS;
					y[p] = (byte) (Luma(bar ? 255 : Grey(channel)) - 128);
				}
				ByteBuffer out = encoder.encodeFrame(pic, ByteBuffer.allocate(WIDTH * HEIGHT * 3)).getData();
				gop[i] = new byte[out.remaining()];
				out.get(gop[i]);
			}
			Gops.put(channel, gop);
		}
		return gop[k];
	}
}
