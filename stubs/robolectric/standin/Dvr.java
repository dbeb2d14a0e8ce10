// Part of the stand-in for the DVRs (see StandIn.java): one recorder's state.
package standin;

public class Dvr {
	public String Address;		//IP address or P2P serial
	public int Port;
	public String User;
	public String Password;
	public int Channels;
	public String Name;
	public DvrSettings Settings;		//remote settings, made on first use (ShadowAllStreamParser)

	public Dvr(String address, int port, String user, String password, int channels, String name) {
		Address = address;
		Port = port;
		User = user;
		Password = password;
		Channels = channels;
		Name = name;
	}

	public boolean CheckLogin(String user, String password) {
		return User.equals(user) && Password.equals(password == null ? "" : password);
	}
}
