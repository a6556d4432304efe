/*
 * Reminder lead times as minute counts, from five minutes up to one week.
 */
package mellario.com.digitalclockdomo.calendar;

public class AdvanceTime {
  // 提前时间。这里按分钟来计算
  public static final int FIVE_MINUTES = 5;
  public static final int FIFTH_MINUTES = 15;
  public static final int THIRTY_MINUTES = 30;
  public static final int ONE_HOUR = 60;
  public static final int TWO_HOUR = 60 * 2;
  /**
   * 1440 minutes. TWO_DAY is 2880, and ONE_WEEK is 10080.
   */
  public static final int ONE_DAY = 60 * 24;
  public static final int TWO_DAY = 60 * 24 * 2;
  public static final int ONE_WEEK = 60 * 24 * 7;
}
