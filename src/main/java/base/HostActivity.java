package base;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import contracts.DocumentContract;
import pickers.PickCallback;
import result.ResultLauncher;

/**
 * Base of every screen. It hands activity results to the launchers registered with
 * registerForActivityResult before the subclass's own onActivityResult code runs.
 */
public class HostActivity extends Activity {

    public final ArrayList<ResultLauncher> launchers = new ArrayList<>();

    /**
     * Each launcher gets its own request code, counted from 0x7A00 in registration order.
     */
    public final ResultLauncher registerForActivityResult(DocumentContract contract, PickCallback callback) {
        ResultLauncher launcher = new ResultLauncher(this, contract, callback, 0x7A00 + launchers.size());
        launchers.add(launcher);
        return launcher;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (ResultLauncher launcher : launchers) {
            if (launcher.requestCode == requestCode) {
                launcher.callback.onUriPicked(launcher.contract.parseResult(resultCode, data));
            }
        }
    }
}
