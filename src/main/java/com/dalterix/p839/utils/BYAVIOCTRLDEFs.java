/*
 * Defines the numeric command codes for camera IO-control messages, plus builders that pack
 * arguments into fixed-size byte payloads and parsers that unpack received payloads into fields.
 * Each builder allocates an array of exact length and converts ints with Packet helpers. It then
 * copies them to fixed offsets, and any byte it does not write stays zero. Date fields are written
 * either as plain ints or as the 8-byte AVIOCTRLDEFs.STimeDay form, built from a Calendar in the
 * device's default time zone. Some parsers check for an exact length and otherwise leave default
 * values; others assume the array is long enough. No state is shared, and the helpers can be
 * called in any order.
 */
package com.dalterix.p839.utils;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;

import java.util.Calendar;
import java.util.Date;

public class BYAVIOCTRLDEFs
{
  /**
   * Each request code in this class has its response code at the next integer, for example 24718
   * and 24719. The GETAP pair follows the same rule, with IOTYPE_USER_IPCAM_GETAP_REQ at 24636 and
   * OTYPE_USER_IPCAM_GETAP_RESP at 24637.
   */
  public static final int IOTYPE_USER_IPCAM_GET_TIMEZONE_REQ_2 = 24718;
  public static final int IOTYPE_USER_IPCAM_GET_TIMEZONE_RESP_2 = 24719;
  public static final int IOTYPE_USER_IPCAM_GET_TIMER_EX_REQ = 24722;
  public static final int IOTYPE_USER_IPCAM_GET_TIMER_EX_RESP = 24723;
  public static final int IOTYPE_USER_IPCAM_GET_TIMER_REQ = 24690;
  public static final int IOTYPE_USER_IPCAM_GET_TIMER_RESP = 24691;
  public static final int IOTYPE_USER_IPCAM_SET_TIMER_REQ = 24692;
  public static final int IOTYPE_USER_IPCAM_SET_TIMER_RESP = 24693;
  public static final int IOTYPE_USER_IPCAM_SETAP_REQ = 24634;
  public static final int IOTYPE_USER_IPCAM_SETAP_RESP = 24635;
  public static final int IOTYPE_USER_IPCAM_SYNCINFO_REQ = 1550;
  public static final int IOTYPE_USER_IPCAM_SYNCINFO_RESP = 1551;
  public static final int OTYPE_USER_IPCAM_GETAP_RESP = 24637;
  
  public static final int IOTYPE_USER_IPCAM_USER_DEFINED = 24576;
  public static final int IOTYPE_USER_IPCAM_UPGRADE_REQ = 24598;
  public static final int IOTYPE_USER_IPCAM_UPGRADE_RESP = 24599;
  public static final int IOTYPE_USER_IPCAM_UPGRADE_PROGRESS_REPORT = 24600;
  public static final int IOTYPE_USER_IPCAM_UPGRADE_RESULT_REPORT = 24601;
  public static final int IOTYPE_USER_IPCAM_RECORD_QUERY_REQ = 24608;
  public static final int IOTYPE_USER_IPCAM_RECORD_QUERY_RESP = 24609;
  public static final int IOTYPE_USER_IPCAM_RECORD_QUERY_REPORT = 24610;
  public static final int IOTYPE_USER_IPCAM_RECORD_SET_TIMER = 24631;
  public static final int IOTYPE_USER_IPCAM_VERSION_REQ = 24632;
  public static final int IOTYPE_USER_IPCAM_VERSION_RESP = 24633;
  public static final int IOTYPE_USER_IPCAM_FORCEIFRAME_REQ = 24658;
  public static final int IOTYPE_USER_IPCAM_GETPHOTO_REQ = 24659;
  public static final int IOTYPE_USER_IPCAM_GETPHOTO_RESP = 24660;
  public static final int IOTYPE_USER_IPCAM_PTZ_3D_LOCATION = 24638;
  
  public static final int IOTYPE_USER_IPCAM_SET_TIME_REQ_2 = 24714;
  public static final int IOTYPE_USER_IPCAM_SET_TIME_RESP_2 = 24715;
  
  public static final int IOTYPE_USER_IPCAM_SET_TIMEZONE_REQ_2 = 24716;
  public static final int IOTYPE_USER_IPCAM_SET_TIMEZONE_RESP_2 = 24717;
  
  public static final int IOTYPE_USER_IPCAM_GET_FEED_STATUS_REQ = 24726;
  public static final int IOTYPE_USER_IPCAM_GET_FEED_STATUS_RESP = 24727;
  
  public static final int IOTYPE_USER_IPCAM_FEED_REPORT = 24832;
  public static final int IOTYPE_USER_IPCAM_TIMER_EX_REPORT = 24833;
  
  public static final int IOTYPE_USER_IPCAM_PLAY_AUDIOINFO_REQ = 24710;
  public static final int IOTYPE_USER_IPCAM_PLAY_AUDIOINFO_RESP = 24711;
  public static final int IOTYPE_USER_IPCAM_GET_AUDIOINFO_REQ = 24708;
  public static final int IOTYPE_USER_IPCAM_GET_AUDIOINFO_RESP = 24709;

  public static final int IOTYPE_USER_IPCAM_DELETE_FEEDGROUP_REQ = 24712;
  public static final int IOTYPE_USER_IPCAM_DELETE_FEEDGROUP_RESP = 24713;

  public static final int IOTYPE_USER_IPCAM_FEED_REQ = 24688;
  public static final int IOTYPE_USER_IPCAM_FEED_RESP = 24689;

  public static final int IOTYPE_USER_IPCAM_DELETE_AUDIO_REQ = 24706;
  public static final int IOTYPE_USER_IPCAM_DELETE_AUDIO_RESP = 24707;
  
  public static final int IOTYPE_USER_IPCAM_GET_ALARM_REQ = 1554;
  public static final int IOTYPE_USER_IPCAM_GET_ALARM_RESP = 1555;

  public static final int IOTYPE_USER_IPCAM_SET_ALARM_REQ = 1552;
  public static final int IOTYPE_USER_IPCAM_SET_ALARM_RESP = 1553;

  public static final int IOTYPE_USER_IPCAM_SET_AUDIO_REQ = 24696;
  public static final int IOTYPE_USER_IPCAM_SET_AUDIO_RESP = 24697;
  
  public static final int IOTYPE_USER_IPCAM_GET_EVENT_REQ = 24704;
  public static final int IOTYPE_USER_IPCAM_GET_EVENT_RESP = 24705;
  
  public static final int IOTYPE_USER_IPCAM_SETMOTIONDETECT_2_REQ = 24644;
  public static final int IOTYPE_USER_IPCAM_SETMOTIONDETECT_2_RESP = 24645;

  public static final int IOTYPE_USER_IPCAM_GETNETWORKSTATUS_REQ = 24648;
  public static final int IOTYPE_USER_IPCAM_GETNETWORKSTATUS_RESP = 24649;
  
  public static final int IOTYPE_USER_IPCAM_GETMOTIONDETECT_2_REQ = 24646;
  public static final int IOTYPE_USER_IPCAM_GETMOTIONDETECT_2_RESP = 24647;
  
  public static final int IOTYPE_USER_IPCAM_LISTEVENT_EX_REQ = 1536;
  public static final int IOTYPE_USER_IPCAM_LISTEVENT_EX_RESP = 1537;
  
  public static final int IOTYPE_USER_IPCAM_SET_TIMER_EX_REQ = 24724;
  public static final int IOTYPE_USER_IPCAM_SET_TIMER_EX_RESP = 24725;
  public static final int IOTYPE_USER_IPCAM_GETRECORD_EX_RESP = 24643;
  public static final int IOTYPE_USER_IPCAM_GETRECORD_EX_REQ = 24642;
  public static final int IOTYPE_USER_IPCAM_SETRECORD_EX_REQ = 24640;
  public static final int IOTYPE_USER_IPCAM_SETRECORD_EX_RESP = 24641;
  
  public static final int IOTYPE_USER_IPCAM_GETARMING_REQ = 24656;
  public static final int IOTYPE_USER_IPCAM_GETARMING_RESP = 24657;
  public static final int IOTYPE_USER_IPCAM_SETARMING_REQ = 24654;
  public static final int IOTYPE_USER_IPCAM_SETARMING_RESP = 24655;
  
  public static final int IOTYPE_USER_IPCAM_GETAP_REQ = 24636;
  
  public static final int IOTYPE_USER_IPCAM_GETPANINFO_REQ = 24661;
  public static final int IOTYPE_USER_IPCAM_GETPANINFO_RESP = 24662;
  public static final int IOTYPE_USER_IPCAM_SETPANINFO_REQ = 24663;
  public static final int IOTYPE_USER_IPCAM_SETPANINFO_RESP = 24664;
  
  /**
   * Builds a 28-byte payload of seven 4-byte slots in parameter order: channel at offset 0,
   * recordType at 4, year at 8, month at 12, day at 16, hour at 20 and minute at 24. Values are
   * written as given, with no range check or month adjustment.
   */
  public static byte[] parseContent(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7) {
    byte[] content = new byte[7 * 4];
    
    byte[] channel = Packet.intToByteArray_Little(paramInt1);
    byte[] recordType = Packet.intToByteArray_Little(paramInt2);
    byte[] year = Packet.intToByteArray_Little(paramInt3);
    byte[] month = Packet.intToByteArray_Little(paramInt4);
    byte[] day = Packet.intToByteArray_Little(paramInt5);
    byte[] hour = Packet.intToByteArray_Little(paramInt6);
    byte[] minute = Packet.intToByteArray_Little(paramInt7);

    System.arraycopy(channel, 0, content, 0, 4);
    System.arraycopy(recordType, 0, content, 4, 4);
    System.arraycopy(year, 0, content, 8, 4);
    System.arraycopy(month, 0, content, 12, 4);
    System.arraycopy(day, 0, content, 16, 4);
    System.arraycopy(hour, 0, content, 20, 4);
    System.arraycopy(minute, 0, content, 24, 4);
    
    return content;
  }
  
  public static class SMsgAVIoctrl3DLOCATIONREQ
  {
    /**
     * Packs the two corner points into 16 bytes in the order xStart, yStart, xEnd, yEnd, at
     * offsets 0, 4, 8 and 12. The running offset advances by each helper array's length, so the
     * layout assumes each array is 4 bytes long, which matches len = 4 * 4.
     */
    public static byte[] parseConent(int xStart, int yStart, int xEnd, int yEnd) {
      int len = 4 * 4;
      byte[] content = new byte[len];

      byte[] bXStart = Packet.intToByteArray_Little(xStart);
      byte[] bYStart = Packet.intToByteArray_Little(yStart);
      byte[] bXEnd = Packet.intToByteArray_Little(xEnd);
      byte[] bYEnd = Packet.intToByteArray_Little(yEnd);

      int off = 0;
      
      System.arraycopy(bXStart, 0, content, off, bXStart.length);
      off += bXStart.length;
      
      System.arraycopy(bYStart, 0, content, off, bYStart.length);
      off += bYStart.length;
      
      System.arraycopy(bXEnd, 0, content, off, bXEnd.length);
      off += bXEnd.length;
      
      System.arraycopy(bYEnd, 0, content, off, bYEnd.length);
      off += bYEnd.length;
      
      return content;
    }
  }
  
  public static class SMsgAVIoctrlSetTimeReq {
    /**
     * Writes six ints in 4-byte slots, from year at offset 0 to second at offset 20, for 24 bytes
     * in all. Unlike the Calendar-based builders below, it adds nothing to month, so the caller
     * must pass the month in the numbering the receiver expects.
     */
    public static byte[] parseContent(int year, int month, int day ,int hour, int minute, int second) {
      int len = 6 * 4;
      byte[] content = new byte[len];
      
      byte[] year_byte = Packet.intToByteArray_Little(year);
      byte[] month_byte = Packet.intToByteArray_Little(month);
      byte[] day_byte = Packet.intToByteArray_Little(day);
      byte[] hour_byte = Packet.intToByteArray_Little(hour);
      byte[] min_byte = Packet.intToByteArray_Little(minute);
      byte[] sec_byte = Packet.intToByteArray_Little(second);
      
      int off = 0;
      System.arraycopy(year_byte, 0, content, off, year_byte.length);
      off += year_byte.length;
      
      System.arraycopy(month_byte, 0, content, off, month_byte.length);
      off += month_byte.length;
      
      System.arraycopy(day_byte, 0, content, off, day_byte.length);
      off += day_byte.length;
      
      System.arraycopy(hour_byte, 0, content, off, hour_byte.length);
      off += hour_byte.length;
      
      System.arraycopy(min_byte, 0, content, off, min_byte.length);
      off += min_byte.length;
      
      System.arraycopy(sec_byte, 0, content, off, sec_byte.length);
      off += sec_byte.length;
      
      return content;
    }
  }
  
  public static class SMsgAVIoctrlAP {
    /**
     * Reads a 72-byte layout: ssid from bytes 0 to 31, password from 32 to 63, enctype from 64 to
     * 67 and enable from 68 to 71. A shorter array makes System.arraycopy throw
     * IndexOutOfBoundsException.
     */
    public SMsgAVIoctrlAP(byte[] data)
    {
      System.arraycopy(data, 0, this.ssid, 0, 32);
      System.arraycopy(data, 32, this.password, 0, 32);
      System.arraycopy(data, 64, this.enctype, 0, 4);
      System.arraycopy(data, 68, this.enable, 0, 4);
    }
    
    public byte[] ssid;
    public byte[] password;
    public byte[] enctype;
    public byte[] enable;
    
    {
      // This instance initializer runs before the constructor body, although it appears after it
      // in the source, so the four target arrays already exist when the constructor copies into
      // them.
      this.ssid = new byte[32];
      this.password = new byte[32];
      this.enctype = new byte[4];
      this.enable = new byte[4];
    }
    
    /**
     * Builds a 136-byte payload with the ssid bytes from offset 0, the password bytes from offset
     * 64, enctype at 128 and enable at 132. Unused bytes stay zero, which also ends each string
     * with a zero byte when it is short enough.
     */
    public static byte[] parseConent(String ssidstr, String passwordstr, int enctype, int enable) {
      int len =136;
      byte[] content = new byte[len];
      // getBytes() with no argument encodes using the platform default charset, so multi-byte
      // characters produce more bytes than characters.
      byte[] ssid = ssidstr.getBytes();
      byte[] password = passwordstr.getBytes();
      byte[] enctype_byte = Packet.intToByteArray_Little(enctype);
      byte[] enable_byte = Packet.intToByteArray_Little(enable);
      
      // A string of 65 bytes or more is not copied at all rather than cut short, so its field is
      // left as zeros. A 4-byte ssid fills content[0..3].
      if (ssid.length < 65) {
        System.arraycopy(ssid, 0, content, 0, ssid.length);
      }
      if (password.length < 65) {
        System.arraycopy(password, 0, content, 32 * 2, password.length);
      }
      
      // The two ints sit at fixed offsets 128 and 132 whatever the string lengths are, so 128 + 4
      // + 4 gives the total of 136.
      System.arraycopy(enctype_byte, 0, content, 128, enctype_byte.length);
      System.arraycopy(enable_byte, 0, content, 132, enable_byte.length);
      
      return content;
    }
  }
  
  public static class SMsgAVIoctrlSetFeedTime {
    /**
     * Packs seven ints in parameter order into 28 bytes: active at 0, count at 4, then h11, m11,
     * h12 and m12 at 8 to 20, and loop at 24.
     */
    public static byte[] parseContent(int active, int count, int h11, int m11, int h12, int m12, int loop) {
      int len = 7 * 4;
      byte[] content = new byte[len];
      
      byte[] active_byte = Packet.intToByteArray_Little(active);
      byte[] count_byte = Packet.intToByteArray_Little(count);
      byte[] h11_byte = Packet.intToByteArray_Little(h11);
      byte[] m11_byte = Packet.intToByteArray_Little(m11);
      byte[] h12_byte = Packet.intToByteArray_Little(h12);
      byte[] m12_byte = Packet.intToByteArray_Little(m12);
      byte[] loop_byte = Packet.intToByteArray_Little(loop);
      
      int off = 0;
      
      System.arraycopy(active_byte, 0, content, off, active_byte.length);
      off += active_byte.length;
      
      System.arraycopy(count_byte, 0, content, off, count_byte.length);
      off += count_byte.length;
      
      System.arraycopy(h11_byte, 0, content, off, h11_byte.length);
      off += h11_byte.length;
      
      System.arraycopy(m11_byte, 0, content, off, m11_byte.length);
      off += m11_byte.length;
      
      System.arraycopy(h12_byte, 0, content, off, h12_byte.length);
      off += h12_byte.length;
      
      System.arraycopy(m12_byte, 0, content, off, m12_byte.length);
      off += m12_byte.length;
      
      System.arraycopy(loop_byte, 0, content, off, loop_byte.length);
      off += loop_byte.length;
      
      return content;
    }
  }
  
  public static class SMsgAVIoctrlVERSIONResp {
    /**
     * Accepts only two payload sizes. A 112-byte array also carries lensangle and key, a 92-byte
     * array has only the five string fields, and any other length leaves every field at its
     * default.
     */
    public SMsgAVIoctrlVERSIONResp(byte[] data)
    {
      if (data.length == 112)
      {
        System.arraycopy(data, 0, this.pid, 0, 32);
        System.arraycopy(data, 32, this.swver, 0, 12);
        System.arraycopy(data, 44, this.kernelver, 0, 12);
        System.arraycopy(data, 56, this.hwver, 0, 24);
        System.arraycopy(data, 80, this.tutkver, 0, 12);
        
        // lensangle is the int at offset 92, right after tutkver's 12 bytes (80 + 12), and key
        // fills the last 16 bytes, 96 to 111.
        this.lensangle = Packet.byteArrayToInt_Little(data, 92);
        System.arraycopy(data, 96, this.key, 0, 16);
        return;
      }
      // In the 92-byte form, lensangle stays 0 and key stays sixteen zero bytes, so callers cannot
      // tell a missing key from an all-zero one.
      if (data.length == 92)
      {
        System.arraycopy(data, 0, this.pid, 0, 32);
        System.arraycopy(data, 32, this.swver, 0, 12);
        System.arraycopy(data, 44, this.kernelver, 0, 12);
        System.arraycopy(data, 56, this.hwver, 0, 24);
        System.arraycopy(data, 80, this.tutkver, 0, 12);
      }
    }
    
    /**
     * These field initializers run before the constructor body, so the copies above always have
     * target arrays of the right size.
     */
    public byte[] pid = new byte[32];
    public byte[] swver = new byte[12];
    public byte[] kernelver = new byte[12];
    public byte[] hwver = new byte[24];
    public byte[] tutkver = new byte[12];
    public byte[] key = new byte[16];
    public int lensangle;
  }
  
  public static class SMsgAVIoctrlNormaReq2
  {
    /**
     * Produces a single 4-byte slot that holds active.
     */
    public static byte[] parseContent(int active) {
      int len = 0 + 1 * 4;
      byte[] content = new byte[len];
      
      byte[] active_byte = Packet.intToByteArray_Little(active);
      
      int off = 0;
      
      System.arraycopy(active_byte, 0, content, off, 4);
      off += active_byte.length;
      
      return content;
    }
  }
  
  public static class SMsgAVIoctrlNormaReq3 {
    /**
     * Builds 20 bytes: xstart at 0, xend at 4 and alltime at 8, then an 8-byte date at offset 12,
     * built from the epoch-millisecond argument time.
     */
    public static byte[] parseContent(int xstart, int xend, int alltime, long time) {
      int len = 4 * 5;
      byte[] content = new byte[len];

      byte[] bXStart = Packet.intToByteArray_Little(xstart);
      byte[] bEnd = Packet.intToByteArray_Little(xend);
      byte[] bAllTime = Packet.intToByteArray_Little(alltime);
      
      // Calendar.getInstance() uses the default time zone and locale, so the same millisecond
      // value can give different fields on devices set to different zones.
      Calendar cal = Calendar.getInstance();
      cal.setTime(new Date(time));
      // Calendar field 1 is YEAR, 2 is MONTH (zero-based, hence the + 1, so index 0 becomes 1), 5
      // is DAY_OF_MONTH, 7 is DAY_OF_WEEK (1 to 7), 11 is HOUR_OF_DAY (0 to 23), 12 is MINUTE and
      // 13 is SECOND.
      short pYear = (short)cal.get(1);
      int pMonth = cal.get(2) + 1;
      int pDay = cal.get(5);
      
      int pWday = cal.get(7);
      int pHour = cal.get(11);
      int pMinute = cal.get(12);
      int pSecond = cal.get(13);
      
      // The 8-byte date puts the year as 2 bytes from shortToByteArray_Little in bytes 0 and 1,
      // followed by one byte each for month, day, weekday, hour, minute and second. Every one of
      // these values fits in a byte, so the casts do not wrap.
      byte[] bY = Packet.shortToByteArray_Little(pYear);
      byte[] bT = new byte[8];
      System.arraycopy(bY, 0, bT, 0, 2);
      
      bT[2] = (byte)pMonth;
      bT[3] = (byte)pDay;
      bT[4] = (byte)pWday;
      bT[5] = (byte)pHour;
      bT[6] = (byte)pMinute;
      bT[7] = (byte)pSecond;
      
      int off = 0;
      System.arraycopy(bXStart, 0, content, off, bXStart.length);
      off += bXStart.length;
      
      System.arraycopy(bEnd, 0, content, off, bEnd.length);
      off += bEnd.length;
      
      System.arraycopy(bAllTime, 0, content, off, bAllTime.length);
      off += bAllTime.length;
      
      // The date goes at offset 12, after three 4-byte ints, and 12 + 8 fills the 20-byte array
      // exactly.
      System.arraycopy(bT, 0, content, off, bT.length);
      off += bT.length;
      
      return content;
    }
  }
  
  public static class SMsgAVIoctrlNormaReq
  {
    /**
     * Allocates 8 bytes but writes only active into the first 4, so bytes 4 to 7 are always zero.
     */
    public static byte[] parseContent(int active) {
      int len = 2 * 4;
      byte[] content = new byte[len];
      
      byte[] active_byte = Packet.intToByteArray_Little(active);
      
      int off = 0;
      System.arraycopy(active_byte, 0, content, off, 4);
      off += active_byte.length;
      
      return content;
    }
  }
  
  public static class SMsgAVIoctrlgetPhotoReq
  {
    /**
     * Builds 24 bytes: 8 leading zero bytes, the start date at offset 8 and the end date at offset
     * 16. Each date is converted from epoch milliseconds with a default-zone Calendar.
     */
    public static byte[] parseContent(int channel, long startTime, long endTime) {
      int len = 4 * 6;
      byte[] content = new byte[len];
      
      Calendar cal = Calendar.getInstance();
      cal.setTimeInMillis(startTime);
      int pYear = cal.get(1);
      int pMonth = cal.get(2) + 1;
      int pDay = cal.get(5);
      
      int pWday = cal.get(7);
      int pHour = cal.get(11);
      int pMinute = cal.get(12);

      // The seconds argument is fixed at 0, so the start and end dates keep only minute precision.
      // A start at 10:05:59 is sent as 10:05:00.
      byte[] bStartTime = AVIOCTRLDEFs.STimeDay.parseContent(pYear, pMonth, pDay, pWday, pHour, pMinute, 0);
      
      // The same Calendar is reset for the end time, so every field is read again, including the
      // weekday.
      cal.setTimeInMillis(endTime);
      pYear = cal.get(1);
      pMonth = cal.get(2) + 1;
      pDay = cal.get(5);
      
      pWday = cal.get(7);
      pHour = cal.get(11);
      pMinute = cal.get(12);

      byte[] bEndtTime = AVIOCTRLDEFs.STimeDay.parseContent(pYear, pMonth, pDay, pWday, pHour, pMinute, 0);
      
      int off = 0;
      // the first 8 bytes are left zero
      off += 8;
      
      System.arraycopy(bStartTime, 0, content, off, 8);
      off += 8;
      
      System.arraycopy(bEndtTime, 0, content, off, 8);
      off += 8;
      return content;
    }
    
    /**
     * Takes dates that are already encoded and copies the first 8 bytes of each to offsets 8 and
     * 16. Each array must have at least 8 bytes, or arraycopy throws.
     */
    public static byte[] parseContent(int channel, byte[] startTime, byte[] endTime) {
      int len = 4 * 6;
      byte[] content = new byte[len];
      
      int off = 0;
      off += 8;
      
      System.arraycopy(startTime, 0, content, off, 8);
      off += 8;
      
      System.arraycopy(endTime, 0, content, off, 8);
      off += 8;
      
      return content;
    }
  }
  
  public static class SMsgAVIoctrlgetVMD {
    /**
     * Parses only a 40-byte payload. For any other length, the four ints stay 0 and all three
     * timePeriods entries stay null, so callers must check before reading a period.
     */
    public SMsgAVIoctrlgetVMD(byte[] data)
    {
      if (data.length != 40) {
        return;
      }
      
      byte[] period1 = new byte[8];
      byte[] period2 = new byte[8];
      byte[] period3 = new byte[8];
      
      this.channel = Packet.byteArrayToInt_Little(data, 0);
      this.enable = Packet.byteArrayToInt_Little(data, 4);
      this.sensitivity = Packet.byteArrayToInt_Little(data, 8);
      this.timeSwitch = Packet.byteArrayToInt_Little(data, 12);
      
      System.arraycopy(data, 16, period1, 0, 8);
      System.arraycopy(data, 24, period2, 0, 8);
      System.arraycopy(data, 32, period3, 0, 8);

      // The three periods come from bytes 16 to 23, 24 to 31 and 32 to 39, one 8-byte block each,
      // and 16 + 3 * 8 gives 40.
      this.timePeriods[0] = new TimePeriod(period1);
      this.timePeriods[1] = new TimePeriod(period2);
      this.timePeriods[2] = new TimePeriod(period3);
    }
    
    public int channel;
    public int enable;
    public int sensitivity;
    public int timeSwitch;
    /**
     * Holds three slots, which remain null unless the constructor saw exactly 40 bytes.
     */
    public BYAVIOCTRLDEFs.SMsgAVIoctrlgetVMD.TimePeriod[] timePeriods = new BYAVIOCTRLDEFs.SMsgAVIoctrlgetVMD.TimePeriod[3];
    
    public static class TimePeriod {
      /**
       * Splits 8 bytes into a begin point from bytes 0 to 3 and an end point from bytes 4 to 7.
       */
      public TimePeriod(byte[] data) {
        byte[] begin = new byte[4];
        byte[] end = new byte[4];
        
        System.arraycopy(data, 0, begin, 0, 4);
        System.arraycopy(data, 4, end, 0, 4);
        this.begin = new BYAVIOCTRLDEFs.SMsgAVIoctrlgetVMD.TimePoint(begin);
        this.end = new BYAVIOCTRLDEFs.SMsgAVIoctrlgetVMD.TimePoint(end);
      }
      
      public BYAVIOCTRLDEFs.SMsgAVIoctrlgetVMD.TimePoint begin;
      public BYAVIOCTRLDEFs.SMsgAVIoctrlgetVMD.TimePoint end;
    }
    
    public static class TimePoint {
      /**
       * Reads two 2-byte shorts: hour from bytes 0 and 1 and minute from bytes 2 and 3. The 4-byte
       * point therefore has the same layout as each half of a TimePeriod.
       */
      public TimePoint(byte[] data) {
        this.hour = Packet.byteArrayToShort_Little(data, 0);
        this.minute = Packet.byteArrayToShort_Little(data, 2);
      }
      
      public short hour;
      public short minute;
    }
    

    /**
     * Writes the mirror image of the constructor's layout: four ints at offsets 0, 4, 8 and 12,
     * then 24 bytes of periods starting at 16, for 40 bytes in all.
     */
    public static byte[] parseConent(int channel, int enable, int sensitivity, int timeSwitch, byte[] timePeriods)
    {
      int len = 40;
      byte[] content = new byte[len];
      
      byte[] channel_byte = Packet.intToByteArray_Little(channel);
      byte[] enable_byte = Packet.intToByteArray_Little(enable);
      byte[] sensitivity_byte = Packet.intToByteArray_Little(sensitivity);
      byte[] timeSwitch_byte = Packet.intToByteArray_Little(timeSwitch);
      

      int off = 0;
      
      System.arraycopy(channel_byte, 0, content, off, channel_byte.length);
      off += channel_byte.length;
      
      System.arraycopy(enable_byte, 0, content, off, enable_byte.length);
      off += enable_byte.length;
      
      System.arraycopy(sensitivity_byte, 0, content, off, sensitivity_byte.length);
      off += sensitivity_byte.length;
      
      System.arraycopy(timeSwitch_byte, 0, content, off, timeSwitch_byte.length);
      off += timeSwitch_byte.length;
      
      // Exactly 24 bytes are copied from timePeriods, so the caller must pass at least 24 bytes,
      // already encoded as three 8-byte periods of hour and minute shorts. Any extra bytes are
      // ignored.
      System.arraycopy(timePeriods, 0, content, off, 24);
      off += 24;
      
      return content;
    }
  }
  
  public static class SMsgAVIoctrlDefense
  {
    /**
     * Only an 8-byte payload is decoded, as channel at 0 and enable at 4; any other length leaves
     * both at 0.
     */
    public SMsgAVIoctrlDefense(byte[] data) {
      if (data.length != 8) {
        return;
      }
      this.channel = Packet.byteArrayToInt_Little(data, 0);
      this.enable = Packet.byteArrayToInt_Little(data, 4);
    }
    
    public int channel;
    public int enable;
    
    /**
     * Encodes channel and defense into 8 bytes in the same order the constructor reads them.
     */
    public static byte[] parseContent(int channel, int defense) {
      int len = 0 + 2 * 4;
      byte[] content = new byte[len];
      
      byte[] channel_byte = Packet.intToByteArray_Little(channel);
      byte[] defense_byte = Packet.intToByteArray_Little(defense);
      
      int off = 0;
      System.arraycopy(channel_byte, 0, content, off, channel_byte.length);
      off += channel_byte.length;
      
      System.arraycopy(defense_byte, 0, content, off, defense_byte.length);
      off += defense_byte.length;
      
      return content;
    }
  }
  
  public static class SMsgAVIoctrlSetRecordReq
  {
    /**
     * These instance fields are not used by the static builder, which works only from its
     * parameters.
     */
    int channel;
    int recordType;
    byte[] reserved = new byte[4];
    
    /**
     * Builds 12 bytes: channel at 0 and recordtype at 4, with bytes 8 to 11 left zero.
     */
    public static byte[] parseContent(int channel, int recordtype) {
      int len = 12;
      byte[] content = new byte[len];
      
      byte[] channel_byte = Packet.intToByteArray_Little(channel);
      byte[] recordType_byte = Packet.intToByteArray_Little(recordtype);
      
      System.arraycopy(channel_byte, 0, content, 0, 4);
      System.arraycopy(recordType_byte, 0, content, 4, 4);
      
      return content;
    }
  }
  
  public static class SmsgAVIoctrlGetFeedEvent
  {
    /**
     * Builds 16 bytes holding two 8-byte STimeDay dates, start at 0 and end at 8, each taken from
     * epoch milliseconds in the default time zone.
     */
    public static byte[] parseContent(long startTime, long endTime)
    {
      Calendar start = Calendar.getInstance();
      Calendar end = Calendar.getInstance();
      start.setTimeInMillis(startTime);
      end.setTimeInMillis(endTime);
      int len = 2 * 8;
      byte[] content = new byte[len];
      
      // The month gets + 1 because Calendar.MONTH counts from 0, and the seconds are fixed at 0.
      byte[] startTimeDay = AVIOCTRLDEFs.STimeDay.parseContent(start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1, start.get(Calendar.DAY_OF_MONTH), start.get(Calendar.DAY_OF_WEEK), start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE), 0);
      byte[] endtTimeDay = AVIOCTRLDEFs.STimeDay.parseContent(end.get(Calendar.YEAR), end.get(Calendar.MONTH) + 1, end.get(Calendar.DAY_OF_MONTH), end.get(Calendar.DAY_OF_WEEK), end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE), 0);
      
      System.arraycopy(startTimeDay, 0, content, 0, 8);
      System.arraycopy(endtTimeDay, 0, content, 8, 8);
      return content;
    } }
  
  /**
   * Packs egroup at offset 0 and status at offset 4 into an 8-byte payload.
   */
  public static class SMsgAVIoctrlHandleFeed { public static byte[] parseContent(int egroup, int status) {
      int len = 0 + 2 * 4;
      byte[] content = new byte[len];
      
      byte[] egroup_byte = Packet.intToByteArray_Little(egroup);
      byte[] status_byte = Packet.intToByteArray_Little(status);
      
      int off = 0;
      System.arraycopy(egroup_byte, 0, content, off, egroup_byte.length);
      off += egroup_byte.length;
      
      System.arraycopy(status_byte, 0, content, off, status_byte.length);
      off += status_byte.length;
      
      return content;
    }
  }
  
  public static class SMsgAVIoctrlListVideotapeReq {
    public int channel;
    
    /**
     * Builds 20 bytes: channel at 0, the start date at 4 and the end date at 12. Each STimeDay is
     * encoded again from its public fields.
     */
    public static byte[] parseConent(int channel, AVIOCTRLDEFs.STimeDay stStartTime, AVIOCTRLDEFs.STimeDay stEndTime)
    {
      int len = 20;
      byte[] content = new byte[len];
      
      byte[] channel_byte = Packet.intToByteArray_Little(channel);
      System.arraycopy(channel_byte, 0, content, 0, 4);
      // A null date is skipped, so its 8-byte slot stays all zeros instead of throwing.
      if (stStartTime != null) {
        byte[] startTimeDay = AVIOCTRLDEFs.STimeDay.parseContent(stStartTime.year, stStartTime.month, stStartTime.day, stStartTime.wday, stStartTime.hour, stStartTime.minute, stStartTime.second);
        System.arraycopy(startTimeDay, 0, content, 4, 8);
      }
      
      if (stEndTime != null) {
        byte[] endtTimeDay = AVIOCTRLDEFs.STimeDay.parseContent(stEndTime.year, stEndTime.month, stEndTime.day, stEndTime.wday, stEndTime.hour, stEndTime.minute, stEndTime.second);
        System.arraycopy(endtTimeDay, 0, content, 12, 8);
      }
      return content;
    }
  }
  
  public static class SMsgAVIoctrlListVideotapeReq2 {
    public int channel;
    
    /**
     * Has the same layout as SMsgAVIoctrlListVideotapeReq, with recordtype added as a fourth
     * 4-byte slot at offset 20, for 24 bytes in all.
     */
    public static byte[] parseConent(int channel, AVIOCTRLDEFs.STimeDay stStartTime, AVIOCTRLDEFs.STimeDay stEndTime, int recordtype) {
      int len = 24;
      byte[] content = new byte[len];
      
      byte[] channel_byte = Packet.intToByteArray_Little(channel);
      System.arraycopy(channel_byte, 0, content, 0, 4);
      if (stStartTime != null) {
        byte[] startTimeDay = AVIOCTRLDEFs.STimeDay.parseContent(stStartTime.year, stStartTime.month, stStartTime.day, stStartTime.wday, stStartTime.hour, stStartTime.minute, stStartTime.second);
        System.arraycopy(startTimeDay, 0, content, 4, 8);
      }
      
      if (stEndTime != null) {
        byte[] endtTimeDay = AVIOCTRLDEFs.STimeDay.parseContent(stEndTime.year, stEndTime.month, stEndTime.day, stEndTime.wday, stEndTime.hour, stEndTime.minute, stEndTime.second);
        System.arraycopy(endtTimeDay, 0, content, 12, 8);
      }
      // recordtype is written even when either date is null.
      byte[] recordType_byte = Packet.intToByteArray_Little(recordtype);
      System.arraycopy(recordType_byte, 0, content, 20, 4);
      return content;
    }
  }
  
  public static class SMsgAVIoctrlListEventEXReq {
    public int channel;
    public AVIOCTRLDEFs.STimeDay stStartTime;
    public AVIOCTRLDEFs.STimeDay stEndTime;
    public byte event;
    public byte status;
    byte[] reserved = new byte[2];
    
    /**
     * Builds 24 bytes: channel at 0, start date at 4, end date at 12 (0xC), then the single bytes
     * event and status.
     */
    public static byte[] parseConent(int channel, AVIOCTRLDEFs.STimeDay stStartTime, AVIOCTRLDEFs.STimeDay stEndTime, byte event, byte status)
    {
      int len = 24;
      byte[] content = new byte[len];
      
      byte[] channel_byte = Packet.intToByteArray_Little(channel);
      System.arraycopy(channel_byte, 0, content, 0, 4);
      if (stStartTime != null) {
        byte[] startTimeDay = AVIOCTRLDEFs.STimeDay.parseContent(stStartTime.year, stStartTime.month, stStartTime.day, stStartTime.wday, stStartTime.hour, stStartTime.minute, stStartTime.second);
        System.arraycopy(startTimeDay, 0, content, 4, 8);
      }
      
      if (stEndTime != null) {
        byte[] endtTimeDay = AVIOCTRLDEFs.STimeDay.parseContent(stEndTime.year, stEndTime.month, stEndTime.day, stEndTime.wday, stEndTime.hour, stEndTime.minute, stEndTime.second);
        System.arraycopy(endtTimeDay, 0, content, 0xC, 8);
      }
      // event goes to offset 20 (0x14) and status to 21 (0x15), leaving bytes 22 and 23 zero to
      // fill out the 24 bytes.
      content[0x14] = event;
      content[0x15] = status;
      return content;
    }
  }
  
  /**
   * Builds 44 bytes: updatechannel at 0, a 32-byte filename field at 4 and an 8-byte md5 field at
   * 36.
   */
  public static class SMsgAVIoctrlUpDateReq { public static byte[] parseConent(int updatechannel, byte[] filename, byte[] md5) {
      int len = 44;
      byte[] content = new byte[len];
      byte[] pFilename = new byte[32];
      byte[] pmd5 = new byte[8];
      // A filename longer than 32 bytes, or an md5 longer than 8 bytes, is not copied, so its
      // field is sent as zeros. Shorter input is padded with zeros, so a 10-byte name fills bytes
      // 4 to 13 of content.
      if (filename.length <= 32)
        System.arraycopy(filename, 0, pFilename, 0, filename.length);
      if (md5.length <= 8) {
        System.arraycopy(md5, 0, pmd5, 0, md5.length);
      }
      // Copies through the zero-filled buffers pFilename and pmd5, so each field always takes its
      // full width whatever the input length.
      System.arraycopy(Packet.intToByteArray_Little(updatechannel), 0, content, 0, 4);
      System.arraycopy(pFilename, 0, content, 4, 32);
      System.arraycopy(pmd5, 0, content, 36, 8);
      return content;
    }
  }
  

  public static class SMsgAVIoctrlUPDATEResp
  {
    public int result;
    public byte[] reserve = new byte[4];
    
    /**
     * Reads result from bytes 0 to 3 and copies bytes 4 to 7 into reserve. The array needs at
     * least 8 bytes, or arraycopy throws.
     */
    public SMsgAVIoctrlUPDATEResp(byte[] data) {
      this.result = Packet.byteArrayToInt_Little(data, 0);
      System.arraycopy(data, 4, this.reserve, 0, 4);
    }
  }
  

  public static class SAvEventEx
  {
    public AVIOCTRLDEFs.STimeDay stStartTime;
    public AVIOCTRLDEFs.STimeDay stEndTime;
    public byte event;
    public byte status;
    public byte[] reserved = new byte[2];
    
    /**
     * Reads the start date from bytes 0 to 7 and the end date from bytes 8 to 15, each copied into
     * its own 8-byte buffer before the STimeDay constructor is called.
     */
    public SAvEventEx(byte[] data) {
      byte[] startBuffer = new byte[8];
      byte[] endBuffer = new byte[8];
      System.arraycopy(data, 0, startBuffer, 0, 8);
      this.stStartTime = new AVIOCTRLDEFs.STimeDay(startBuffer);
      System.arraycopy(data, 8, endBuffer, 0, 8);
      this.stEndTime = new AVIOCTRLDEFs.STimeDay(endBuffer);
      // event and status follow the two 8-byte time fields
      this.event = data[16];
      this.status = data[17];
    }
    
    /**
     * Returns 20, which is the two 8-byte dates, one byte each for event and status, and the 2
     * reserved bytes that the constructor does not read.
     */
    public static int getTotalSize() {
      return 20;
    }
  }
  
  public static class SMsgAVIoctrlEvent
  {
    /**
     * Reads time at offset 8 and eventType at offset 20, written as 0xC + 8.
     */
    public SMsgAVIoctrlEvent(byte[] data) {
      byte[] stTime = new byte[8];
      System.arraycopy(data, 0, stTime, 0, 8);
      this.stTime = new AVIOCTRLDEFs.STimeDay(data);
      this.time = Packet.byteArrayToLong_Little(data, 8);
      this.eventType = Packet.byteArrayToInt_Little(data, 0xC + 8);
    }
    
    public byte[] reserved = new byte[4];
    public int channel;
    public AVIOCTRLDEFs.STimeDay stTime;
    public long time;
    public int eventType;
  }
  
  public static class SMsgAVIoctrlGetAlarmResp
  {
    /**
     * on is true only when the first byte is exactly 1, so 0, 2 or any other value gives false. An
     * empty array throws ArrayIndexOutOfBoundsException.
     */
    public SMsgAVIoctrlGetAlarmResp(byte[] data) {
      this.on = (data[0] == 1);
    }
    public byte[] reserved = new byte[3];
    public boolean on;
  }
  
  /**
   * Scans to the first zero byte or to the end of the array and decodes only that prefix. For
   * example, the bytes 'A', 'B', 0, 'C' give "AB". An array with no zero byte is decoded whole,
   * and an empty array gives an empty string.
   */
  public static String getString(byte[] byteStr) {
    int i = 0;
    for (; (i < byteStr.length) && (byteStr[i] != 0); i++) {
    }
    // the text is UTF-8 up to the first 0 byte
    return new String(byteStr, 0, i, java.nio.charset.StandardCharsets.UTF_8);
  }
}
