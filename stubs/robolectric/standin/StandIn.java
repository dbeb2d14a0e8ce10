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
	public static final List<Account> Accounts = new ArrayList<Account>();

	//one account on the cloud account server and the DVRs it holds
	public static class Account {
		public String User, Password;
		public final List<Dvr> Dvrs = new ArrayList<Dvr>();
	}

	static {
		Reset();
	}

	//reads the stand-in file again: every DVR back to the state the file gives
	public static synchronized void Reset() {
		Dvrs.clear();
		Accounts.clear();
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
				else if (f[0].equals("file"))
					Find(f[1]).Files.add(RecordFile(f));
				else if (f[0].equals("alarm"))
					Find(f[1]).Alarms.add(new int[] {Integer.parseInt(f[2]), Integer.parseInt(f[3])});
				else if (f[0].equals("account"))
					Accounts.add(Account(f));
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

	//account <user> <password> <dvr>...
	static Account Account(String[] f) {
		Account a = new Account();
		a.User = f[1];
		a.Password = Empty(f[2]);
		for (int i = 3; i < f.length; i++)
			a.Dvrs.add(Find(f[i]));
		return a;
	}

	//file <dvr> <channel> <type> <yyyy-mm-dd> <hh:mm:ss> <hh:mm:ss> <name>
	static Dvr.RecordFile RecordFile(String[] f) {
		Dvr.RecordFile r = new Dvr.RecordFile();
		r.Channel = Integer.parseInt(f[2]);
		r.Type = Integer.parseInt(f[3]);
		String[] d = f[4].split("-");
		r.Year = Integer.parseInt(d[0]);
		r.Month = Integer.parseInt(d[1]);
		r.Day = Integer.parseInt(d[2]);
		r.Start = Seconds(f[5]);
		r.End = Seconds(f[6]);
		r.Name = f[7];
		return r;
	}

	//hh:mm:ss -> seconds of the day
	static int Seconds(String time) {
		String[] t = time.split(":");
		return Integer.parseInt(t[0]) * 3600 + Integer.parseInt(t[1]) * 60 + Integer.parseInt(t[2]);
	}

	static String Empty(String field) {
		return field.equals("-") ? "" : field;
	}
}
