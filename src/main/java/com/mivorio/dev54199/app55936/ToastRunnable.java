/*
 * Shows a stored message as a short toast, using the service as the context, whenever run is
 * called.
 */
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
   * Shows the message briefly, in the service's context.
   */
  public final void run()
  {
    Toast.makeText(this.service, this.message, Toast.LENGTH_SHORT).show();
  }
}
