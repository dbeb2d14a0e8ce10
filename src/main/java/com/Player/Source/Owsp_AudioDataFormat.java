/*
 * Audio format struct: sample rate, bitrate, wave format, channels, sample size, frame interval.
 */
package com.Player.Source;

public class Owsp_AudioDataFormat {
	public int samplesPerSecond;
	public int bitrate;
	public short waveFormat;
	public short chanelNumber;
	public short blockAlign;
	public short bitsPerSample;
	public short frameInterval;
	public short reserve;
}
