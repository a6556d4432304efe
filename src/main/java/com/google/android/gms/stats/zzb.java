/*
 * Runnable that, when run, passes its stored WakeLock and 0 to WakeLock.access$11600.
 */
package com.google.android.gms.stats;

final class zzb
  implements Runnable
{
  private final WakeLock zzaei;
  
  zzb(WakeLock paramWakeLock)
  {
    this.zzaei = paramWakeLock;
  }
  
  @Override
  public final void run()
  {
    WakeLock.access$11600(this.zzaei, 0);
  }
}
