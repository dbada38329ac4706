/*
 * Adds IP-address helpers to an App Inventor app: a text-box input filter, a blocking one-shot
 * reachability check, a dotted-quad format check and a background ping run. StartPing builds a
 * ping command and runs it in a PingAsync task. As output arrives it raises PingingOngoing with
 * all text read so far, and it raises PingingCompleted when the task finishes without being
 * cancelled. StopPing cancels whichever task pingTask last held.
 */
package com.calsanix.kennicholsandroid.IPAddressTools;

import android.content.Context;
import android.os.AsyncTask;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.widget.TextView;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.SimpleEvent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.AndroidViewComponent;
import com.google.appinventor.components.runtime.ComponentContainer;
import com.google.appinventor.components.runtime.EventDispatcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@DesignerComponent(
category = ComponentCategory.EXTENSION,
    description = "This Extension was created with the CalsaNix Code Editor." +
                   "<br>Create your own here:" +
                   "<br><a href='https://editor.calsanix.com' target='_blank'>https://editor.calsanix.com</a>",
    iconName = "http://calsaNix.com/extensions/icons/extension.png",
    nonVisible = true,
    version = 1
)

@SimpleObject(external = true)

public final class IPAddressTools extends AndroidNonvisibleComponent {
  private static final String LOG_TAG = "IPAddressTools";

  private ComponentContainer container;
  private Context context;

  public IPAddressTools(ComponentContainer container) {
    super(container.$form());
    this.container = container;
    this.context = container.$context();
  }


  /**
   * Holds the task started by the latest StartPing call; it is null until then, and StopPing
   * checks for that.
   */
  PingAsync pingTask=null;

  @SimpleFunction(description = "SetIPTextBox")
  /**
   * @param cmp  the text box component to restrict to IP address input.
   */
  public void SetIPTextBox(AndroidViewComponent cmp) {
    TextView editText = (TextView) cmp.getView();
    editText.setFilters(new InputFilter[] {new InputFilter()
    {
      @Override
      public CharSequence filter(CharSequence source, int start, int end,
                                 Spanned dest, int dstart, int dend) {
        // Only insertions are checked; a deletion has an empty source and is accepted by returning
        // null.
        if(end > start) {
          String destTxt = dest.toString();
          // Builds the field text as it would be after the edit, so the whole address is checked.
          // For example, dest "192.16" plus a typed "8" at the end gives "192.168".
          String resultingTxt = destTxt.substring(0, dstart) +
              source.subSequence(start, end) +
              destTxt.substring(dend);
          // Accepts one to four groups of one to three digits, and a trailing dot may stand alone,
          // so partial input such as "10." passes while typing. Returning "" discards the edit.
          if (!resultingTxt.matches ("^\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3})?)?)?)?)?)?")) {
            return "";
          } else {
            // split drops trailing empty strings, so "10." yields only "10". In "10.300", the part
            // 300 is above 255 and the edit is rejected.
            String[] splits = resultingTxt.split("\\.");
            for (int i=0; i<splits.length; i++) {
              if (Integer.valueOf(splits[i]) > 255) {
                return "";
              }
            }
          }
        }
        return null;
      }
    }
    });
    // Only asks for a numeric keyboard with a decimal point; the filter above still decides what
    // is kept.
    editText.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
  }

  @SimpleFunction(description = "StartPing")
  public void StartPing(String pingAddress, int pingAttempts,double pingInterval,boolean RecordRoute) {
    String argu = "";
    // "-R" asks ping to record the route; an empty string tells doInBackground to leave the flag
    // out.
    if (RecordRoute)
      argu = "-R";

    pingTask = new PingAsync();
    // Arguments go in as strings in the order address, count, interval and flag, matching the
    // indexes doInBackground reads. For example, an interval of 0.5 becomes "0.5".
    pingTask.execute(pingAddress, String.valueOf(pingAttempts),String.valueOf(pingInterval), argu);

  }
  @SimpleFunction(description = "StopPing")
  public void StopPing() {
    if (pingTask != null) {
      pingTask.cancel(true);
    }
  }

  @SimpleFunction(description = "isPingable")
  public boolean isPingable( String jum) {


    System.out.println("executeCommand");
    Runtime runtime = Runtime.getRuntime();
    try
    {
      // Sends one packet and waits at most one second; this runs on the calling thread and blocks
      // until ping exits.
      Process mIpAddrProcess = runtime.exec(new String[] {"/system/bin/ping", "-c", "1", "-w", "1", jum});
      int mExitValue = mIpAddrProcess.waitFor();
      mIpAddrProcess.destroy();
      System.out.println(" mExitValue "+mExitValue);
      // Exit status 0 means a reply came back.
      if(mExitValue==0){
        return true;
      }else{
        return false;
      }
    }
    catch (InterruptedException ignore)
    {
      ignore.printStackTrace();
      System.out.println(" Exception:"+ignore);
    }
    catch (java.io.IOException e)

    {
      e.printStackTrace();
      System.out.println(" Exception:"+e);
    }
    // Reached only after a caught exception, which is reported as not pingable.
    return false;
  }

  @SimpleFunction(description = "isValidIP")
  public boolean isValidIP( String jum) {


    // Each octet alternative covers 0 to 255 and also admits a leading zero, such as "010". The ^
    // and $ anchors make find() require the whole string to match.
    String  PATTERN = "^(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$";

    Pattern pattern = Pattern.compile(PATTERN);
    Matcher matcher = pattern.matcher(jum);
    return matcher.find();
  }

  class PingAsync extends AsyncTask<String, String, String> {
    String TAG = this.getClass().getSimpleName();
    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      Log.d(TAG + " PreExceute", "On pre Exceute......");
    }

    @Override
    protected String doInBackground(String... params) {

      Log.d(TAG + " DoInBackGround", "On doInBackground...");

      try {

        List<String> command = new ArrayList<String>();
        command.add("/system/bin/ping");
        command.add("-c");
        command.add(params[1]);
        command.add("-i");
        command.add(params[2]);
        // The flag is added only when non-empty, so ping never receives an empty argument.
        if (params.length > 3 && params[3] != null && !params[3].isEmpty()) {
          command.add(params[3]);
        }
        command.add(params[0]);
        Process process = Runtime.getRuntime()
            .exec(command.toArray(new String[command.size()]));
        InputStreamReader reader = new InputStreamReader(process.getInputStream());
        BufferedReader bufferedReader = new BufferedReader(reader);
        int read;
        char[] buffer = new char[5000];
        StringBuffer output = new StringBuffer();
        // read returns -1 at end of stream, which ends the loop. Each chunk publishes the whole
        // output so far, not just the new text.
        while ((read=bufferedReader.read(buffer)) > 0) {
          output.append(buffer, 0, read);
          publishProgress(output.toString());


          // Stops reading once StopPing has cancelled the task.
          if (isCancelled())
            break;

        }

        bufferedReader.close();

        process.waitFor();
      } catch (IOException e) {
        throw new RuntimeException(e);
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
      // This string only reaches the log in onPostExecute.
      return "You are at PostExecute";
    }

    @Override
    protected void onProgressUpdate(String... progress) {
      super.onProgressUpdate(progress);

      Log.d(TAG + " onProgressUpdate", "You are in progress update ... " +
          progress[0]);
      // onProgressUpdate runs on the UI thread, so the event can reach the app's blocks.
      PingingOngoing(progress[0]);    }

    @Override
    protected void onPostExecute(String result) {
      super.onPostExecute(result);
      Log.d(TAG + " onPostExecute", "" + result);
      // AsyncTask skips onPostExecute after a cancel, so this event marks only runs that ended on
      // their own.
      PingingCompleted();
    }

  } // end of PingAsync

  @SimpleEvent(description = "PingingOngoing")
  public void PingingOngoing(String response) {
    EventDispatcher.dispatchEvent(this, "PingingOngoing",response);
  }

  @SimpleEvent(description = "PingingCompleted")
  public void PingingCompleted() {
    EventDispatcher.dispatchEvent(this, "PingingCompleted");
  }
} // end of extension
