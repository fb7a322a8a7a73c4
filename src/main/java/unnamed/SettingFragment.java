/*
 * Builds the settings view and ties each control to one int in the private preferences file. Each
 * control starts from the stored value and writes back on every change, and apply saves in the
 * background. The preferences field must be set before any bind call, so onCreateView opens the
 * file before binding the first control.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.zalrodex.newairpro.R;

/**
 * Shows and stores the settings that AirpodScanService reads from the settings file: the tap
 * actions (MediaControlThread's codes 0-7) and the ear detection, battery popup and battery
 * notification switches (1 on, 0 off), each under the key and default the service uses.
 */
public class SettingFragment extends Fragment {
    public SharedPreferences preferences;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        preferences = requireContext().getSharedPreferences(getString(R.string.airpod_settings_file), Context.MODE_PRIVATE);
        bindAction(view.findViewById(R.id.spinner_double_tap), getString(R.string.airpod_double_check_event));
        bindAction(view.findViewById(R.id.spinner_triple_tap), getString(R.string.airpod_triple_check_event));
        bindAction(view.findViewById(R.id.spinner_quad_tap), getString(R.string.airpod_quad_check_event));
        bindAction(view.findViewById(R.id.spinner_hexa_tap), getString(R.string.airpod_hexa_check_event));
        // On a fresh install, ear detection starts unchecked and both battery switches start
        // checked.
        bindSwitch(view.findViewById(R.id.check_ear_detection), getString(R.string.airpod_ear_spoofing), 0);
        bindSwitch(view.findViewById(R.id.check_battery_popup), getString(R.string.airpod_battery_box), 1);
        bindSwitch(view.findViewById(R.id.check_battery_notification), getString(R.string.airpod_battery_notification), 1);
        return view;
    }

    public final void bindAction(Spinner spinner, String key) {
        // The stored code is used directly as the list position, so the spinner's entry order must
        // follow the action codes: code 3 selects entry 3. With nothing stored, entry 0 is
        // selected.
        spinner.setSelection(preferences.getInt(key, 0));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected entry's index is saved as the new action code.
                preferences.edit().putInt(key, position).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public final void bindSwitch(CheckBox checkBox, String key, int defaultValue) {
        // Any nonzero stored value shows as checked.
        checkBox.setChecked(preferences.getInt(key, defaultValue) != 0);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only 1 or 0 is ever written back, whatever nonzero value was stored before.
                preferences.edit().putInt(key, isChecked ? 1 : 0).apply();
            }
        });
    }
}
