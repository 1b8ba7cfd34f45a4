package com.mivorio.dev54199.app55936;

import android.widget.Toast;

final class ToastRunnable
  implements Runnable
{
  String message;
  final RssService service;
  
  public ToastRunnable(RssService service, String message)
  {
    this.service = service;
    this.message = message;
  }
  
  /**
   * Duration 0 is Toast.LENGTH_SHORT, shown in the service's context.
   */
  public final void run()
  {
    Toast.makeText(this.service, this.message, 0).show();
  }
}
