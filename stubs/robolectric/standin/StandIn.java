// Stand-in for the DVRs and the cloud account server that the app talks to through the
// maker's native libraries: neither can be had here. It holds each stand-in DVR's state,
// read from one plain-text file (stubs/standin.txt, or the file named by the system
// property standin.file), and the shadows of the com.stream natives answer from it.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StandIn {
	public static final List<Dvr> Dvrs = new ArrayList<Dvr>();

	static {
		Reset();
	}

	//reads the stand-in file again: every DVR back to the state the file gives
	public static synchronized void Reset() {
		Dvrs.clear();
		File file = new File(System.getProperty("standin.file", "stubs/standin.txt"));
		try (BufferedReader in = new BufferedReader(new FileReader(file))) {
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#"))
					continue;
				String[] f = line.split("\\s+");
				if (f[0].equals("dvr"))
					Dvrs.add(new Dvr(f[1], Integer.parseInt(f[2]), f[3], Empty(f[4]), Integer.parseInt(f[5]), f[6]));
			}
		} catch (IOException e) {
			throw new IllegalStateException("stand-in file " + file.getAbsolutePath(), e);
		}
	}

	//the DVR at that address or with that serial, or null: nothing answers there
	public static synchronized Dvr Find(String address) {
		if (address == null)
			return null;
		address = address.replaceAll("http://", "").trim();
		for (Dvr d : Dvrs) {
			if (d.Address.equalsIgnoreCase(address))
				return d;
		}
		return null;
	}

	static String Empty(String field) {
		return field.equals("-") ? "" : field;
	}
}
