/*
 * Opens a fixed website in a browser on click and shows a short error toast when no app can handle
 * the request.
 */
package com.mivorio.dev54199.app55936;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

final class WebsiteClickListener
  implements View.OnClickListener
{
  final Context context;
  
  WebsiteClickListener(Context context)
  {
    this.context = context;
  }
  
  public final void onClick(View view)
  {
    try
    {
      BrowserLauncher.openUrl(this.context, "http://www.appmaker.example");
      return;
    }
    catch (ActivityNotFoundException e)
    {
      Toast.makeText(this.context, "Error loading URL", Toast.LENGTH_SHORT).show();
    }
  }
}
