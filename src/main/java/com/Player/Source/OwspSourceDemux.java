/*
 * Decodes and builds packets of a length-prefixed, TLV-based streaming protocol. Notify pulls
 * whole packets out of the player core's byte queue and hands each body to doUnpack. doUnpack
 * walks the type-length-value records, queues audio and video frames on the core's packet queues,
 * and reports login, channel and device-identity results through the source's state. The do...
 * builders go the other way: each returns one outgoing packet as a byte array, holding a length, a
 * sequence number from the shared static counter, and one or two TLVs. SetParam must run before
 * Notify or doUnpack, since both reach the queues and state only through owspSource.
 */
package com.Player.Source;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class OwspSourceDemux
{
  /**
   * Width in bytes of the type field that opens every TLV record; doUnpack advances its read
   * offset by this after reading a type.
   */
  public final static int TLV_T_Len = 2; // 2 字节

  /**
   * Width in bytes of the length field that follows the type; it is also the loop bound in
   * doUnpack, which stops once 2 or fewer body bytes remain.
   */
  public final static int TLV_L_Len = 2; // 2 字节

  /**
   * Protocol version written into the version TLV of every login packet built by doOwspLogin.
   */
  public final static short VERSION_MAJOR = 3;

  public final static short VERSION_MINOR = 8;

  /**
   * Wave-format code written into the voice-format answer by doOwspVoiceRespone; the cast keeps
   * the 16-bit pattern, so the short value itself is negative.
   */
  public final static short WAVE_FORMAT_VOICEAGE_G726 = (short) 0xa105;

  //-----------------------------------------TLV Type ----------------------------------------------------------
  public final static short TLV_T_VERSIN_INFO_ANSWE = 0x0027;

  /**
   * Requests and answers pair up by type; only the types used as case labels in doUnpack are
   * parsed, and any other type is skipped by its length.
   */
  public final static short TLV_T_VERSION_INFO_REQUEST = 0x0028;

  public final static short TLV_T_LOGIN_REQUEST = 0x0029;

  public final static short TLV_T_LOGIN_ANSWER = 0x002a;

  public final static short TLV_T_TOTAL_CHANNEL = 0x002b;

  public final static short TLV_T_SENDDATA_REQUEST = 0x002c;

  public final static short TLV_T_TOTAL_CHANNEL_ANSWER = 0x002e;

  public final static short TLV_T_SENDDATA_ANSWER = 0x002d;

  public final static short TLV_T_SUSPENDSENDDATA_REQUEST = 0x002f;

  public final static short TLV_T_SUSPENDSENDDATA_ANSWER = 0x0030;

  public final static short TLV_T_DEVICE_KEEP_ALIVE = 0x0031;

  public final static short TLV_T_DEVICE_FORCE_EXIT = 0x0032;

  public final static short TLV_T_CONTROL_REQUEST = 0x0033;

  public final static short TLV_T_CONTROL_ANSWER = 0x0034;

  public final static short TLV_T_RECORD_REQUEST = 0x0035;

  public final static short TLV_T_RECORD_ANSWER = 0x0036;

  public final static short TLV_T_DEVICE_SETTING_REQUEST = 0x0037;

  public final static short TLV_T_DEVICE_SETTING_ANSWER = 0x0038;

  public final static short TLV_T_KEEP_ALIVE_ANSWER = 0x0039;

  public final static short TLV_T_DEVICE_RESET = 0x003A;

  public final static short TLV_T_DEVICE_RESET_ANSWER = 0x003B;

  public final static short TLV_T_ALERT_REQUEST = 0x003C;

  public final static short TLV_T_ALERT_ANSWER = 0x003D;

  public final static short TLV_T_ALERT_SEND_PHOTO = 0x003E;

  public final static short TLV_T_ALERT_SEND_PHOTO_ANSWER = 0x003F;

  public final static short TLV_T_CHANNELREQUEST = 0x0040;

  public final static short TLV_T_CHANNLE_ANSWER = 0x0041;

  public final static short TLV_T_SUSPEND_CHANNEL_REQUEST = 0x0042;

  public final static short TLV_T_SUSPEND_CHANNEL_ANSWER = 0x0043;

  public final static short TLV_T_VALIDDATA_REQUEST = 0x0044;

  public final static short TLV_T_VALIDDATA_ANSWER = 0x0045;

  public final static short TLV_T_DVS_INFO_REQUEST = 0x0046;

  public final static short TLV_T_DVS_INFO_ANSWER = 0x0047;

  public final static short TLV_T_PHONE_INFO_REQUEST = 0x0048;

  public final static short TLV_T_PHONE_INFO_ANSWER = 0x0049;

  public final static short TLV_T_VOICEINFO_REQUEST = 0x0053;

  public final static short TLV_T_VOICEINFO_REQUEST_ANSWER = 0x0054;

  public final static short TLV_T_AUDIO_INFO = 0x0061;

  public final static short TLV_T_AUDIO_DATA = 0x0062;

  public final static short TLV_T_VIDEO_FRAME_INFO = 0x0063;

  public final static short TLV_T_VIDEO_IFRAME_DATA = 0x0064;

  public final static short TLV_T_VIDEO_FRAME_INFO_EX = 0x0065;

  public final static short TLV_T_VIDEO_PFRAME_DATA = 0x0066;

  public final static short TLV_T_VIDEO_FRAME_INFO_NEW = 0x0073;

  public final static short TLV_T_VIDEO_IFRAME_DATA_NEW = 0x0074;

  public final static short TLV_T_VIDEO_PFRAME_DATA_NEW = 0x0076;

  public final static short TLV_T_STREAM_FORMAT_INFO1 = 0x00c7;

  public final static short TLV_T_STREAM_FORMAT_INFO2 = 0x00c8;

  //------------------------------------------------------------------------------------------
  public final static short RESPONSECODE_SUCC = 0x0001;

  /**
   * Result codes carried in a login answer; doUnpack maps each non-success code to a negative
   * source state, e.g. USER_PWD_ERROR to -2.
   */
  public final static short RESPONSECODE_USER_PWD_ERROR = 0x0002;

  public final static short RESPONSECODE_MAX_USER_ERROR = 0x0005;

  public final static short RESPONSECODE_DEVICE_OFFLINE = 0x0006;

  public final static short RESPONSECODE_DEVICE_HAS_EXIST = 0x0007;

  public final static short RESPONSECODE_DEVICE_OVERLOAD = 0x0008;

  public final static short RESPONSECODE_INVALID_CHANNEL = 0x0009;

  public final static short RESPONSECODE_RIGHT_ERROR = 0x0014;

  public final static short RESPONSECODE_TASK_DISPOSE_ERROR = 0x000C;

  public final static short RESPONSECODE_PROTOCOL_ERROR = 0x000A;

  public final static short RESPONSECODE_NOT_START_ENCODE = 0x000B;

  //-----------------------------------------------------------------------------------------
  static boolean FormatInfoExist = false;

  /**
   * Static, so one flag serves every instance: video P-frames are dropped until an I-frame has
   * been queued, and nothing in this class sets it back to false.
   */
  static boolean IFrameExist = false;

  /**
   * Stamped on each outgoing packet; the builders post-increment it, so the first packet carries
   * 0, and being static it is shared by every instance.
   */
  public static int iSendPacketSeq = 0;

  public static int count = 0;
  public static final short RESPONSECODE_PDA_VERSION_ERROR = 4;

  public static int SChannel = 0;
  Thread thread = null;


  /**
   * Source whose player core supplies the byte queue, the frame queues and the ThreadisTrue flag
   * used here; null until SetParam is called.
   */
  public OwspSource owspSource = null;

  public void SetParam(OwspSource source)
  {
    owspSource = source;
  }

  /**
   * Drains as many complete packets as the core's byte queue holds. Each packet is a 4-byte
   * length, a 4-byte sequence and a body. The length counts the sequence plus the body, so a
   * length of 72 leaves 68 body bytes for doUnpack. A packet whose bytes have not all arrived
   * stays in the queue for a later call, and any exception sets source state -11 and ends the
   * drain.
   */
  public synchronized void Notify() throws Exception
  {
    try
    {
      int lLen = owspSource.myPlayerCore.mQueue.length();
      // More than 8 bytes are needed before trying, since the length and sequence fields alone
      // take 8.
      while (lLen > 8)
      {
        // 读取前四个字节，得到数据包的长度	
        byte[] btPacketHeader = new byte[4];

        // The length bytes are stored in reverse order, last slot first, before ByteArrayToint
        // turns them into an int.
        for (int k = 3; k >= 0; k--)
        {
          btPacketHeader[k] = owspSource.myPlayerCore.mQueue.dequeue();
        }
        // 包长度
        int PacketLen = Utility.ByteArrayToint(btPacketHeader);

        // Compared against what remains after the length field was taken off; that remainder still
        // includes the 4 sequence bytes that PacketLen counts.
        if (PacketLen > owspSource.myPlayerCore.mQueue.length())
        {
          // GotoBack(4) undoes the 4 dequeues above, so the incomplete packet is read again from
          // its start once more bytes arrive.
          owspSource.myPlayerCore.mQueue.GotoBack(4);
          break;
        }

        // read from Header
        for (int k = 0; k < 4; k++)
          btPacketHeader[k] = owspSource.myPlayerCore.mQueue.dequeue();

        // 序列号
        int PacketSequence = Utility.ByteArrayToint(btPacketHeader);

        // The sequence field has been consumed, so only the body length remains; e.g. 72 becomes
        // 68.
        PacketLen = PacketLen - 4;

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] desBytes = owspSource.myPlayerCore.mQueue.dequeue(PacketLen);
        out.write(desBytes);

        byte[] packet = out.toByteArray();

        // 处理这个包
        doUnpack(packet, PacketLen);
        // Re-read after each packet, so the loop stops once 8 or fewer bytes are left.
        lLen = owspSource.myPlayerCore.mQueue.length();

      }
    } catch (Exception e)
    {
      e.printStackTrace();
      // -11 marks a failure while draining. doUnpack handles its own index, array-store and null
      // errors, so what reaches here is anything else, such as an interrupt during the audio
      // back-pressure wait.
      owspSource.SetSourceState(-11);
    }
  }

  /**
   * Walks a packet body record by record, with iInc as the read offset and PacketLen as the bytes
   * still unparsed. Each record is a 2-byte type, a 2-byte length and a value; known types are
   * decoded field by field and the rest are skipped by their length. Audio and video info records
   * are followed by a nested data record that the same case consumes, so those cases also take the
   * nested size off PacketLen. An index, array-store or null error drops the rest of the packet
   * without changing source state.
   */
  public synchronized void doUnpack(byte[] ac_pack, int PacketLen) throws Exception
  {
    int iInc = 0;

    try
    {
      TLV_Header tlv_hdr = new TLV_Header();

      TLV_Header tlv_hdr2 = new TLV_Header();

      // Two or fewer remaining bytes cannot hold another 4-byte record header.
      while (PacketLen > TLV_L_Len)
      {
        tlv_hdr.tlv_type = Utility.decodeShort(ac_pack, iInc, TLV_T_Len);
        iInc += TLV_T_Len;
        // tlv_len is a short, so lengths above 32767 come back negative; the skipping paths add
        // 65536 and take the remainder to read it as unsigned, e.g. -32768 becomes 32768.
        tlv_hdr.tlv_len = Utility.decodeShort(ac_pack, iInc, TLV_L_Len);
        iInc += TLV_L_Len;

        switch (tlv_hdr.tlv_type)
        {
          // The decoded version is not kept; the case only moves iInc past the 4-byte body.
          case TLV_T_VERSION_INFO_REQUEST:
          {
            // 服务器响应客户端的版本信息消息
            TLV_V_VersionInfoRequest tlv_v = new TLV_V_VersionInfoRequest();


            tlv_v.versionMajor = Utility.decodeShort(ac_pack, iInc, 2);
            iInc += 2;

            tlv_v.versionMinor = Utility.decodeShort(ac_pack, iInc, 2);
            iInc += 2;

            break;
          }

          // Success leaves source state untouched; each listed failure code sets its own negative
          // state, and any unlisted code falls back to -9.
          case TLV_T_LOGIN_ANSWER:
          {
            // 服务器响应客户端的登陆消息
            TLV_V_LoginResponse tlv_v_res = new TLV_V_LoginResponse();

            tlv_v_res.result = Utility.decodeShort(ac_pack, iInc, 2);
            iInc += 2;
            tlv_v_res.reserve = Utility.decodeShort(ac_pack, iInc, 2);
            iInc += 2;
            Log.d("tlv_v_res.result", "tlv_v_res.result  is:" + tlv_v_res.result);

            if (tlv_v_res.result != RESPONSECODE_SUCC)
            {
              if (tlv_v_res.result == RESPONSECODE_USER_PWD_ERROR)
              {
                owspSource.SetSourceState(-2);
              } else if (tlv_v_res.result == RESPONSECODE_INVALID_CHANNEL)
              {
                owspSource.SetSourceState(-13);
              } else if (tlv_v_res.result == RESPONSECODE_MAX_USER_ERROR)
              {
                owspSource.SetSourceState(-14);
              } else if (tlv_v_res.result == RESPONSECODE_RIGHT_ERROR)
              {
                owspSource.SetSourceState(-16);
              } else
              {
                owspSource.SetSourceState(-9);
              }

              break;
            }

            break;
          }

          // Reads the 4-byte channel answer and keeps nothing from it.
          case TLV_T_CHANNLE_ANSWER:
          {
            TLV_V_ChannelResponse tlv_v = new TLV_V_ChannelResponse();

            tlv_v.result = Utility.decodeShort(ac_pack, iInc, 2);
            iInc += 2;

            tlv_v.currentChannel = Utility.decodeByte(ac_pack, iInc, 1);
            iInc += 1;

            tlv_v.reserve = Utility.decodeByte(ac_pack, iInc, 1);
            iInc += 1;

            break;
          }

          // A standalone audio data record is only skipped, by its unsigned length; audio that
          // follows an audio info record is queued by that case instead.
          case TLV_T_AUDIO_DATA:
          {
            Log.d("TLV_T_AUDIO_DATA", "111收到声音数据 长度是：" + tlv_hdr.tlv_len);
            iInc += (tlv_hdr.tlv_len + 65536) % 65536;
            break;
          }

          // Consumes exactly 20 bytes (two 4-byte and six 2-byte fields) whatever tlv_len says,
          // then has the source send its voice-format answer; of the decoded fields only
          // waveFormat is used, in the log line.
          case TLV_T_VOICEINFO_REQUEST:
          {
            Owsp_AudioDataFormat tlv_vi_req = new Owsp_AudioDataFormat();

            tlv_vi_req.samplesPerSecond = Utility.decodeByte(ac_pack, iInc, 4);
            iInc += 4;

            tlv_vi_req.bitrate = Utility.decodeByte(ac_pack, iInc, 4);
            iInc += 4;

            tlv_vi_req.waveFormat = Utility.decodeByte(ac_pack, iInc, 2);
            iInc += 2;

            tlv_vi_req.chanelNumber = Utility.decodeByte(ac_pack, iInc, 2);
            iInc += 2;

            tlv_vi_req.blockAlign = Utility.decodeByte(ac_pack, iInc, 2);
            iInc += 2;

            tlv_vi_req.bitsPerSample = Utility.decodeByte(ac_pack, iInc, 2);
            iInc += 2;

            tlv_vi_req.frameInterval = Utility.decodeByte(ac_pack, iInc, 2);
            iInc += 2;

            tlv_vi_req.reserve = Utility.decodeByte(ac_pack, iInc, 2);
            iInc += 2;

            Log.d("TLV_T_VOICEINFO_REQUEST", "支持声音" + tlv_vi_req.waveFormat);

            owspSource.doOwspVoiceRespone();

            break;
          }

          // Consumes a fixed 72 bytes: four 16-byte arrays, a 4-byte date, the channel count and
          // three reserve bytes. The channel count is copied to the source's ChanelToalNum.
          case TLV_T_DVS_INFO_REQUEST:
          {
            TLV_V_DVSInfoRequest tlv_v = new TLV_V_DVSInfoRequest();

            tlv_v.companyIdentity = Utility.decodeArray(ac_pack, iInc, 16);
            iInc += 16;

            tlv_v.equipmentIdentity = Utility.decodeArray(ac_pack, iInc, 16);
            iInc += 16;

            tlv_v.equipmentName = Utility.decodeArray(ac_pack, iInc, 16);
            iInc += 16;

            tlv_v.equipmentVersion = Utility.decodeArray(ac_pack, iInc, 16);
            iInc += 16;

            tlv_v.equipmentDate.m_year = Utility.decodeShort(ac_pack, iInc, 2);
            iInc += 2;

            tlv_v.equipmentDate.m_month = Utility.decodeByte(ac_pack, iInc, 1);
            iInc += 1;

            tlv_v.equipmentDate.m_day = Utility.decodeByte(ac_pack, iInc, 1);
            iInc += 1;

            tlv_v.channelNumber = Utility.decodeByte(ac_pack, iInc, 1);
            owspSource.ChanelToalNum = tlv_v.channelNumber;
            iInc += 1;

            tlv_v.reserve1 = Utility.decodeByte(ac_pack, iInc, 1);
            iInc += 1;

            tlv_v.reserve2 = Utility.decodeByte(ac_pack, iInc, 1);
            iInc += 1;

            tlv_v.reserve3 = Utility.decodeByte(ac_pack, iInc, 1);
            iInc += 1;

            String companyIdentity = new String(tlv_v.companyIdentity);

            Log.d("companyIdentity", "companyIdentity is:" + companyIdentity);
            Log.d("companyIdentity", "Support companyIdentity is:" + owspSource.myPlayerCore.CompanyIdentity);

            // The check runs only when the core has a non-blank CompanyIdentity, and passes when
            // that string contains the received id after trim, which also strips NUL padding. E.g.
            // configured "AB,CD" with received "CD" plus NULs passes, while received "EF" sets
            // state -12. A received id that is blank after trim always passes, since indexOf of an
            // empty string returns 0.
            if (owspSource.myPlayerCore.CompanyIdentity.trim().length() > 0
                && owspSource.myPlayerCore.CompanyIdentity.indexOf(companyIdentity.trim()) < 0)
            {
              if (owspSource != null)
              {
                owspSource.SetSourceState(-12);
              }
            }

            break;
          }

          // An 8-byte info body (channel, reserve, checksum, time) is followed by a nested record
          // whose whole value becomes one audio frame stamped with the info time.
          case TLV_T_AUDIO_INFO:
          {
            TLV_V_AudioInfo tlv_a = new TLV_V_AudioInfo();

            tlv_a.channelId = Utility.decodeByte(ac_pack, iInc, 1);
            iInc += 1;

            tlv_a.reserve = Utility.decodeByte(ac_pack, iInc, 1);
            iInc += 1;

            tlv_a.checksum = Utility.decodeShort(ac_pack, iInc, 2);
            iInc += 2;

            tlv_a.time = Utility.decodeInt(ac_pack, iInc, 4);
            iInc += 4;

            tlv_hdr2.tlv_type = Utility.decodeShort(ac_pack, iInc, 2);
            iInc += 2;
            tlv_hdr2.tlv_len = Utility.decodeShort(ac_pack, iInc, 2);
            iInc += 2;

            // Nested length read as unsigned; e.g. a raw short of -1 gives 65535.
            int len = (tlv_hdr2.tlv_len + 65536) % 65536;

            TSourceFrame amFrame = new TSourceFrame();
            amFrame.iData = new byte[len];

            System.arraycopy(ac_pack, iInc, amFrame.iData, 0, len);
            iInc += len;

            amFrame.iLen = len;
            amFrame.iPTS = tlv_a.time;
            amFrame.Framekind = 0;

            // Back-pressure: while 150 or more audio frames wait and the core's ThreadisTrue flag
            // is set, parsing pauses in 20 ms steps. Once the flag clears, the frame is queued
            // even if the queue is full.
            while (owspSource.myPlayerCore.mPacketaudio.size() >= 150 && owspSource.myPlayerCore.ThreadisTrue)
            {
              Thread.sleep(20);
            }

            owspSource.myPlayerCore.mPacketaudio.enQueue(amFrame);

            // Takes off the nested record (its value plus its 4-byte header); the shared line
            // after the switch then takes off the info record itself. For an 8-byte info and 320
            // bytes of audio, 324 comes off here and 12 comes off there.
            PacketLen = PacketLen - len - TLV_T_Len - TLV_L_Len;

            break;
          }

          // 发送视频关键帧与视频帧都带 时间信息 TLV_T_VIDEO_IFRAME_DATA_NEW, TLV_T_VIDEO_FRAME_INFO_NEW
          case TLV_T_VIDEO_FRAME_INFO:
          case TLV_T_VIDEO_FRAME_INFO_NEW:
          {
            Log.d("TLV_T_VIDEO_FRAME_INFO ||TLV_T_VIDEO_FRAME_INFO_NEW", "00000000000.....................");
            // Arriving video marks the source as running (state 1), except when a company mismatch
            // (-12), bad password (-2) or invalid channel (-13) is already set, so those three
            // errors are kept. Other negative states, such as -9 or -14, are replaced.
            if (owspSource.GetSourceState() != -12 && owspSource.GetSourceState() != -2 && owspSource.GetSourceState() != -13)
              owspSource.SetSourceState(1);

            TLV_V_VideoFrameInfo tlv_v = new TLV_V_VideoFrameInfo();
            Log.d("TLV_T_VIDEO_FRAME_INFO ||TLV_T_VIDEO_FRAME_INFO_NEW", "111111111111111.....................");
            // The 12-byte info body holds channel, reserve, checksum, frame index and time; only
            // time is used, as the frame PTS.
            tlv_v.channelId = Utility.decodeByte(ac_pack, iInc, 1);
            iInc += 1;

            tlv_v.reserve = Utility.decodeByte(ac_pack, iInc, 1);
            iInc += 1;

            tlv_v.checksum = Utility.decodeShort(ac_pack, iInc, 2);
            iInc += 2;

            tlv_v.frameIndex = Utility.decodeInt(ac_pack, iInc, 4);
            iInc += 4;

            tlv_v.time = Utility.decodeInt(ac_pack, iInc, 4);
            iInc += 4;

            // A nested record follows the info, and its type tells an I-frame from a P-frame.
            tlv_hdr2.tlv_type = Utility.decodeShort(ac_pack, iInc, 2);
            iInc += 2;

            tlv_hdr2.tlv_len = Utility.decodeShort(ac_pack, iInc, 2);

            // 把 tlv_len 当作无符号数
            int lLen = (tlv_hdr2.tlv_len + 65536) % 65536;

            iInc += 2;

            // Until the first I-frame has been queued, P-frames are dropped; once IFrameExist is
            // set, both kinds pass. Nested types that are neither kind are skipped in either case.
            if (IFrameExist ||
                tlv_hdr2.tlv_type == TLV_T_VIDEO_IFRAME_DATA ||
                tlv_hdr2.tlv_type == TLV_T_VIDEO_IFRAME_DATA_NEW)
            {
              if (tlv_hdr2.tlv_type == TLV_T_VIDEO_IFRAME_DATA ||
                      tlv_hdr2.tlv_type == TLV_T_VIDEO_IFRAME_DATA_NEW)
              {
                TSourceFrame mFrame = new TSourceFrame();
                mFrame.iData = new byte[lLen];
                System.arraycopy(ac_pack, iInc, mFrame.iData, 0, lLen);

                mFrame.iLen = lLen;
                mFrame.iPTS = tlv_v.time;
                mFrame.Framekind = 1;

                // An I-frame that arrives with 60 or more frames waiting empties the video queue
                // first, so playback restarts at this keyframe instead of working through the
                // backlog.
                if (owspSource.myPlayerCore.mPacket.size() >= 60)
                  owspSource.myPlayerCore.mPacket.clear();

                owspSource.myPlayerCore.mPacket.enQueue(mFrame);

                IFrameExist = true;
              } else if (tlv_hdr2.tlv_type == TLV_T_VIDEO_PFRAME_DATA ||
                  tlv_hdr2.tlv_type == TLV_T_VIDEO_PFRAME_DATA_NEW)
              {
                try
                {
                  TSourceFrame mFrame = new TSourceFrame();
                  mFrame.iData = new byte[lLen];
                  System.arraycopy(ac_pack, iInc, mFrame.iData, 0, lLen);

                  mFrame.iLen = lLen;
                  mFrame.iPTS = tlv_v.time;
                  mFrame.Framekind = 0;

                  // P-frames instead wait in 20 ms steps while 100 or more frames are queued and
                  // ThreadisTrue holds. This local try catches any failure here, including an
                  // interrupted sleep, and drops only this frame.
                  while (owspSource.myPlayerCore.mPacket.size() >= 100 && owspSource.myPlayerCore.ThreadisTrue)
                  {
                    Thread.sleep(20);
                  }

                  owspSource.myPlayerCore.mPacket.enQueue(mFrame);
                } catch (Exception e)
                {
                  System.err.println(e.getMessage());
                }
              }
            }
            // The nested value is skipped whether or not it was queued, so the next record is read
            // from the right offset.
            iInc += lLen;
            // As in the audio case, the nested record comes off here and the info record comes off
            // after the switch.
            PacketLen = PacketLen - lLen - TLV_T_Len - TLV_L_Len;
            Log.d("TLV_T_VIDEO_FRAME_INFO ||TLV_T_VIDEO_FRAME_INFO_NEW", "2222222222.....................");
            break;
          }

          // Consumes 40 bytes: four 1-byte channel and type fields, a 16-byte video format and a
          // 20-byte audio format. The values are not kept; only FormatInfoExist is set.
          case TLV_T_STREAM_FORMAT_INFO1:
          case TLV_T_STREAM_FORMAT_INFO2:
          {
            TLV_V_StreamDataFormat tlv_v = new TLV_V_StreamDataFormat();
            tlv_v.videoChannel = Utility.decodeByte(ac_pack, iInc, 1);
            iInc += 1;

            tlv_v.audioChannel = Utility.decodeByte(ac_pack, iInc, 1);
            iInc += 1;

            tlv_v.dataType = Utility.decodeByte(ac_pack, iInc, 1);
            iInc += 1;

            tlv_v.reserve = Utility.decodeByte(ac_pack, iInc, 1);
            iInc += 1;

            tlv_v.videoFormat.codeId = Utility.decodeInt(ac_pack, iInc, 4);
            iInc += 4;

            tlv_v.videoFormat.bitrate = Utility.decodeInt(ac_pack, iInc, 4);
            iInc += 4;

            tlv_v.videoFormat.width = Utility.decodeShort(ac_pack, iInc, 2);
            iInc += 2;

            tlv_v.videoFormat.height = Utility.decodeShort(ac_pack, iInc, 2);
            iInc += 2;

            tlv_v.videoFormat.framerate = Utility.decodeByte(ac_pack, iInc, 1);
            iInc += 1;

            tlv_v.videoFormat.colorDepth = Utility.decodeByte(ac_pack, iInc, 1);
            iInc += 1;

            tlv_v.videoFormat.reserve = Utility.decodeShort(ac_pack, iInc, 2);
            iInc += 2;

            tlv_v.audioFormat.samplesPerSecond = Utility.decodeInt(ac_pack, iInc, 4);
            iInc += 4;

            tlv_v.audioFormat.bitrate = Utility.decodeInt(ac_pack, iInc, 4);
            iInc += 4;

            tlv_v.audioFormat.waveFormat = Utility.decodeShort(ac_pack, iInc, 2);
            iInc += 2;

            tlv_v.audioFormat.chanelNumber = Utility.decodeShort(ac_pack, iInc, 2);
            iInc += 2;

            tlv_v.audioFormat.blockAlign = Utility.decodeShort(ac_pack, iInc, 2);
            iInc += 2;

            tlv_v.audioFormat.bitsPerSample = Utility.decodeShort(ac_pack, iInc, 2);
            iInc += 2;

            tlv_v.audioFormat.frameInterval = Utility.decodeShort(ac_pack, iInc, 2);
            iInc += 2;

            tlv_v.audioFormat.reserve = Utility.decodeShort(ac_pack, iInc, 2);
            iInc += 2;

            FormatInfoExist = true;
            break;
          }

          default:
          {
            // Unknown types are skipped by their length, read as unsigned.
            iInc += (tlv_hdr.tlv_len + 65536) % 65536;
            break;
          }
        }

        // Each record loses its 4-byte header and declared length here, while the cases move iInc
        // by the bytes they actually read. The walk stays aligned only while every tlv_len equals
        // the bytes its case reads.
        PacketLen = PacketLen - tlv_hdr.tlv_len - TLV_T_Len - TLV_L_Len;
      }
    } catch (IndexOutOfBoundsException e)
    {
      // A truncated body lands here, e.g. an arraycopy past the end; the rest of the packet is
      // dropped and Notify goes on to the next one.
      System.err.println(e.getMessage());
    } catch (ArrayStoreException e)
    {
      System.err.println(e.getMessage());
    } catch (NullPointerException e)
    {
      System.err.println(e.getMessage());
    }
  }//end doUnpack

  /**
   * Builds the login packet: length and sequence, a 4-byte version TLV, then a 56-byte login TLV.
   * The login body holds the zero-padded ASCII user and password, device id 1, flag 0, the channel
   * and two reserve bytes. The declared length 72 is 4 sequence bytes, 8 for the version record, 4
   * for the login header and 56 for its body. Returns null when UserID or Password is null or
   * longer than its fixed field.
   */
  public byte[] doOwspLogin(String UserID, String Password, int DChannel) throws IOException
  {
    ByteArrayOutputStream byte_Out;
    DataOutputStream data_Out;
    try
    {
      byte_Out = new ByteArrayOutputStream();
      data_Out = new DataOutputStream(byte_Out);

      char[] acUser = UserID.toCharArray();
      char[] acPwd = Password.toCharArray();

      OwspPacketHeader owsp_hdr = new OwspPacketHeader();

      TLV_Header tlv_hdr = new TLV_Header();
      TLV_V_VersionInfoRequest tlv_vi_req = new TLV_V_VersionInfoRequest();
      TLV_V_LoginRequest tlv_login_req = new TLV_V_LoginRequest();

      owsp_hdr.packet_seq = iSendPacketSeq++;
      owsp_hdr.packet_length = 72;

      data_Out.write(Utility.htonl(owsp_hdr.packet_length));
      data_Out.write(Utility.IntShort2byteArray(owsp_hdr.packet_seq));

      tlv_hdr.tlv_len = 1 * 4;
      tlv_hdr.tlv_type = TLV_T_VERSION_INFO_REQUEST;
      tlv_vi_req.versionMajor = VERSION_MAJOR;
      tlv_vi_req.versionMinor = VERSION_MINOR;

      data_Out.write(Utility.IntShort2byteArray(tlv_hdr.tlv_type));
      data_Out.write(Utility.IntShort2byteArray(tlv_hdr.tlv_len));
      data_Out.write(Utility.IntShort2byteArray(tlv_vi_req.versionMajor));
      data_Out.write(Utility.IntShort2byteArray(tlv_vi_req.versionMinor));

      tlv_hdr.tlv_len = 16 + 32 + 4 + 4;

      tlv_hdr.tlv_type = TLV_T_LOGIN_REQUEST;

      // Zero-fills both fields, so the bytes past a short name or password go out as 0.
      Arrays.fill(tlv_login_req.userName, Byte.parseByte("0"));
      Arrays.fill(tlv_login_req.password, Byte.parseByte("0"));

      String str_name = new String(acUser);
      String str_pass = new String(acPwd);

      // US-ASCII gives one byte per char, with characters outside ASCII becoming '?', so the char
      // counts used as copy lengths below match these arrays.
      byte[] bt_name_temp = str_name.getBytes("US-ASCII");
      byte[] bt_pass_temp = str_pass.getBytes("US-ASCII");

      System.arraycopy(bt_name_temp, 0, tlv_login_req.userName, 0, acUser.length);
      System.arraycopy(bt_pass_temp, 0, tlv_login_req.password, 0, acPwd.length);

      data_Out.write(Utility.IntShort2byteArray(tlv_hdr.tlv_type));
      data_Out.write(Utility.IntShort2byteArray(tlv_hdr.tlv_len));

      tlv_login_req.deviceId = 1;

      tlv_login_req.flag = 0;
      // The cast keeps the low 8 bits; e.g. channel 3 goes out as 3, while values of 200 and above
      // are replaced below.
      tlv_login_req.channel = (byte) DChannel;

      tlv_login_req.reserve[0] = 0;
      tlv_login_req.reserve[1] = 0;

      // 通道号从 200 起表示多画面分割
      final int GDLOAD_REMOTE_ONLY = 200;

      // Values from 200 up ask for a multi-pane view: the channel byte becomes 0xff and the two
      // reserve bytes carry the layout. 200 to 203 give reserve[1] 4 with reserve[0] 0, 4, 8 and
      // 12; 204 and 205 give 9 with 0 and 7; 206 gives 16 with 0. Above 206 only the 0xff is sent,
      // with both reserve bytes 0.
      if (DChannel >= GDLOAD_REMOTE_ONLY)
      {
        tlv_login_req.channel = (byte) 0xff;
      }

      if (DChannel == GDLOAD_REMOTE_ONLY)
      {
        // 4分割
        tlv_login_req.reserve[0] = 0;
        tlv_login_req.reserve[1] = 4;
      } else if (DChannel == GDLOAD_REMOTE_ONLY + 1)
      {
        // 4分割
        tlv_login_req.reserve[0] = 4;
        tlv_login_req.reserve[1] = 4;
      } else if (DChannel == GDLOAD_REMOTE_ONLY + 2)
      {
        // 4分割
        tlv_login_req.reserve[0] = 8;
        tlv_login_req.reserve[1] = 4;
      } else if (DChannel == GDLOAD_REMOTE_ONLY + 3)
      {
        // 4分割
        tlv_login_req.reserve[0] = 12;
        tlv_login_req.reserve[1] = 4;
      } else if (DChannel == GDLOAD_REMOTE_ONLY + 4)
      {
        // 9分割
        tlv_login_req.reserve[0] = 0;
        tlv_login_req.reserve[1] = 9;
      } else if (DChannel == GDLOAD_REMOTE_ONLY + 5)
      {
        // 9分割
        tlv_login_req.reserve[0] = 7;
        tlv_login_req.reserve[1] = 9;
      } else if (DChannel == GDLOAD_REMOTE_ONLY + 6)
      {
        // 16分割
        tlv_login_req.reserve[0] = 0;
        tlv_login_req.reserve[1] = 16;
      }

      // Written in the order the 56-byte login body expects; single-byte fields go through
      // write(int), which sends the low 8 bits.
      data_Out.write(tlv_login_req.userName);
      data_Out.write(tlv_login_req.password);
      data_Out.write(Utility.IntShort2byteArray(tlv_login_req.deviceId));
      data_Out.write(tlv_login_req.flag);
      data_Out.write(tlv_login_req.channel);
      data_Out.write(tlv_login_req.reserve[0]);
      data_Out.write(tlv_login_req.reserve[1]);

    } catch (IndexOutOfBoundsException e)
    {
      System.err.println(e.getMessage());

      // Each of these failures yields null rather than a partial packet, so callers have to check
      // the result.
      return null;
    } catch (ArrayStoreException e)
    {
      System.err.println(e.getMessage());

      return null;
    } catch (NullPointerException e)
    {
      System.err.println(e.getMessage());

      return null;
    }

    return byte_Out.toByteArray();
  }

  /**
   * Builds a PTZ control packet with one TLV whose 8-byte body holds device id 1, the channel, the
   * command byte and a size of 0. The declared length 16 is 4 sequence bytes, the 4-byte record
   * header and the 8-byte body. Returns null on an index, array-store or null error.
   */
  public byte[] doOwspptzcontrol(byte Ptzcmd, int DChannel) throws IOException
  {
    byte[] ReturnBytes = null;
    ByteArrayOutputStream byte_Out;
    DataOutputStream data_Out;
    try
    {
      byte_Out = new ByteArrayOutputStream();
      data_Out = new DataOutputStream(byte_Out);

      OwspPacketHeader owsp_hdr = new OwspPacketHeader();
      TLV_Header tlv_hdr = new TLV_Header();
      TLV_V_PtzControl tlv_vi_ptz = new TLV_V_PtzControl();

      owsp_hdr.packet_seq = iSendPacketSeq++;
      owsp_hdr.packet_length = 16;

      data_Out.write(Utility.htonl(owsp_hdr.packet_length));
      data_Out.write(Utility.IntShort2byteArray(owsp_hdr.packet_seq));

      tlv_hdr.tlv_type = TLV_T_CONTROL_REQUEST;
      tlv_hdr.tlv_len = 8;

      data_Out.write(Utility.IntShort2byteArray(tlv_hdr.tlv_type));
      data_Out.write(Utility.IntShort2byteArray(tlv_hdr.tlv_len));

      tlv_vi_ptz.deviceId = 1;
      // Only the low 8 bits of DChannel are sent.
      tlv_vi_ptz.channel = (byte) DChannel;
      tlv_vi_ptz.ptzcmd = Ptzcmd;
      tlv_vi_ptz.size = 0;

      data_Out.write(Utility.IntShort2byteArray(tlv_vi_ptz.deviceId));
      data_Out.write(tlv_vi_ptz.channel);
      data_Out.write(tlv_vi_ptz.ptzcmd);
      data_Out.write(Utility.IntShort2byteArray(tlv_vi_ptz.size));
    } catch (IndexOutOfBoundsException e)
    {
      System.err.println(e.getMessage());
      return ReturnBytes;
    } catch (ArrayStoreException e)
    {
      System.err.println(e.getMessage());
      return ReturnBytes;
    } catch (NullPointerException e)
    {
      System.err.println(e.getMessage());
      return ReturnBytes;
    }

    ReturnBytes = byte_Out.toByteArray();

    return ReturnBytes;
  }


  /**
   * Builds the answer to a voice-format request as one 20-byte TLV carrying an audio format. Only
   * the channel number and the WAVE_FORMAT_VOICEAGE_G726 code are set; the other fields go out as
   * a new Owsp_AudioDataFormat holds them. The length 28 is 4 sequence bytes, the 4-byte header
   * and the 20-byte body.
   */
  public byte[] doOwspVoiceRespone(short DChannel) throws IOException
  {
    byte[] ReturnBytes = null;
    ByteArrayOutputStream byte_Out;
    DataOutputStream data_Out;
    try
    {
      byte_Out = new ByteArrayOutputStream();
      data_Out = new DataOutputStream(byte_Out);

      OwspPacketHeader owsp_hdr = new OwspPacketHeader();
      TLV_Header tlv_hdr = new TLV_Header();
      Owsp_AudioDataFormat tlv_vi_req = new Owsp_AudioDataFormat();

      owsp_hdr.packet_seq = iSendPacketSeq++;
      owsp_hdr.packet_length = 28;

      data_Out.write(Utility.htonl(owsp_hdr.packet_length));
      data_Out.write(Utility.IntShort2byteArray(owsp_hdr.packet_seq));

      tlv_hdr.tlv_type = TLV_T_VOICEINFO_REQUEST_ANSWER;
      tlv_hdr.tlv_len = 20;

      tlv_vi_req.chanelNumber = DChannel;
      tlv_vi_req.waveFormat = WAVE_FORMAT_VOICEAGE_G726;

      data_Out.write(Utility.IntShort2byteArray(tlv_hdr.tlv_type));
      data_Out.write(Utility.IntShort2byteArray(tlv_hdr.tlv_len));
      data_Out.write(Utility.IntShort2byteArray(tlv_vi_req.samplesPerSecond));
      data_Out.write(Utility.IntShort2byteArray(tlv_vi_req.bitrate));
      data_Out.write(Utility.IntShort2byteArray(tlv_vi_req.waveFormat));
      data_Out.write(Utility.IntShort2byteArray(tlv_vi_req.chanelNumber));
      data_Out.write(Utility.IntShort2byteArray(tlv_vi_req.blockAlign));
      data_Out.write(Utility.IntShort2byteArray(tlv_vi_req.bitsPerSample));
      data_Out.write(Utility.IntShort2byteArray(tlv_vi_req.frameInterval));
      data_Out.write(Utility.IntShort2byteArray(tlv_vi_req.reserve));
    } catch (IndexOutOfBoundsException e)
    {
      System.err.println(e.getMessage());
      return ReturnBytes;
    } catch (ArrayStoreException e)
    {
      System.err.println(e.getMessage());
      return ReturnBytes;
    } catch (NullPointerException e)
    {
      System.err.println(e.getMessage());
      return ReturnBytes;
    }

    ReturnBytes = byte_Out.toByteArray();

    return ReturnBytes;
  }


  /**
   * Wraps one chunk of voice data in an 8-byte audio info TLV (channel, zero checksum, zero time)
   * followed by an audio data TLV holding the bytes. This is the same pairing doUnpack reads on
   * receive. The length is the data size plus 20: 4 sequence bytes, 4 + 8 for the info record and
   * 4 for the data header, so 160 bytes of voice give 180. A null voicedata yields null.
   */
  public byte[] doSendVoice(byte[] voicedata, int voicedatalen, short DChannel) throws IOException
  {
    byte[] ReturnBytes = null;
    ByteArrayOutputStream byte_Out;
    DataOutputStream data_Out;
    try
    {
      byte_Out = new ByteArrayOutputStream();
      data_Out = new DataOutputStream(byte_Out);

      OwspPacketHeader owsp_hdr = new OwspPacketHeader();
      TLV_Header tlv_hdr = new TLV_Header();
      TLV_Header tlv_hdr2 = new TLV_Header();
      TLV_V_AudioInfo AudioInfo = new TLV_V_AudioInfo();

      owsp_hdr.packet_seq = iSendPacketSeq++;
      owsp_hdr.packet_length = voicedata.length + 20;

      data_Out.write(Utility.htonl(owsp_hdr.packet_length));
      data_Out.write(Utility.IntShort2byteArray(owsp_hdr.packet_seq));

      tlv_hdr.tlv_type = TLV_T_AUDIO_INFO;
      tlv_hdr.tlv_len = 8;

      AudioInfo.channelId = (byte) DChannel;
      AudioInfo.reserve = 0;
      AudioInfo.checksum = 0;
      AudioInfo.time = 0;

      data_Out.write(Utility.IntShort2byteArray(tlv_hdr.tlv_type));
      data_Out.write(Utility.IntShort2byteArray(tlv_hdr.tlv_len));
      data_Out.write(AudioInfo.channelId);
      data_Out.write(AudioInfo.reserve);
      data_Out.write(Utility.IntShort2byteArray(AudioInfo.checksum));
      data_Out.write(Utility.IntShort2byteArray(AudioInfo.time));

      tlv_hdr2.tlv_type = TLV_T_AUDIO_DATA;
      // The cast keeps only the low 16 bits of the payload size; doUnpack reads this field back as
      // unsigned, so sizes up to 65535 come back unchanged.
      tlv_hdr2.tlv_len = (short) voicedata.length;

      data_Out.write(Utility.IntShort2byteArray(tlv_hdr2.tlv_type));
      data_Out.write(Utility.IntShort2byteArray(tlv_hdr2.tlv_len));
      data_Out.write(voicedata);
    } catch (IndexOutOfBoundsException e)
    {
      System.err.println(e.getMessage());
      return ReturnBytes;
    } catch (ArrayStoreException e)
    {
      System.err.println(e.getMessage());
      return ReturnBytes;
    } catch (NullPointerException e)
    {
      System.err.println(e.getMessage());
      return ReturnBytes;
    }

    ReturnBytes = byte_Out.toByteArray();

    return ReturnBytes;
  }
}
