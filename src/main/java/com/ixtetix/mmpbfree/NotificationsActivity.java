/*
 * Edits notification preferences. onCreate loads a NotificationSettings object from LottoStore
 * into static fields, and the nested fragment binds its switches, toggles and seek bars to that
 * same object, writing each change straight into it. Nothing is persisted until the Save action
 * calls saveNotificationSettings; Back, Cancel and Home leave the stored settings as they were.
 * Because store and settings are static, the fragment reads them without a reference to the
 * activity and relies on onCreate having run first. Each jackpot threshold is kept as a seek-bar
 * level shown as level × $10M, and level 0 means that alert is off.
 */
package com.ixtetix.mmpbfree;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public class NotificationsActivity extends AppCompatActivity {
    /**
     * Static so the static fragment can reach them; each onCreate replaces both.
     */
    static LottoStore store;
    static NotificationSettings settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);

        store = new LottoStore(this);

        // A non-empty message is shown as a toast and the activity is asked to finish.
        String result = store.getPlayServicesMessage();
        if (result.length() > 0) {
            Toast.makeText(this, result, Toast.LENGTH_LONG).show();
            finish();
        }

        store.setStringPref("isNotificationsDirty", "0");

        //
        // Retrieve the notification settings
        //
        settings = store.loadNotificationSettings();

        // Added only on a fresh start. After recreation the fragment manager restores the fragment
        // itself, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentContainer, new NotificationFragment())
                    .commit();
        }

    }

    /**
     * Unsaved edits remain only in the static settings object, which the next onCreate replaces
     * with a fresh load.
     */
    private void discardAndClose() {
        Context context = this;
        String message = "Notification settings not saved.";
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        finish();
    }

    private void saveAndClose() {
        //
        // Save the settings
        //
        store.loadNotificationSettings();
        // Saves the whole settings object as the fragment's listeners left it.
        store.saveNotificationSettings(settings);

        Context context = this;
        String message = "Notification settings saved.";
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Back discards, so changes are persisted only through the Save action.
     */
    @Override
    public void onBackPressed() {
        discardAndClose();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_notifications, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.actionCancel || id == android.R.id.home) {
            discardAndClose();
            return true;
        } else if (id == R.id.actionSave) {
            saveAndClose();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Static nested class so the system can recreate it without an outer instance; all of its
     * state lives in the outer static settings.
     */
    public static class NotificationFragment extends Fragment {
        Switch newsSwitch, mmDrawingSwitch, pbDrawingSwitch;
        ToggleButton mmJackpotToggle, pbJackpotToggle;
        SeekBar mmJackpotSeekBar, pbJackpotSeekBar;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_notifications, container, false);

            newsSwitch = rootView.findViewById(R.id.newsSwitch);
            if (newsSwitch != null) {
                // The state is set before the listener is attached, so loading the saved value
                // does not trigger a write back.
                newsSwitch.setChecked(settings.news);
                newsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        settings.news = isChecked;
                    }
                });
            }

            mmDrawingSwitch = rootView.findViewById(R.id.mmDrawingSwitch);
            if (mmDrawingSwitch != null) {
                mmDrawingSwitch.setChecked(settings.mmDrawing);
                mmDrawingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        settings.mmDrawing = isChecked;
                    }
                });
            }


            mmJackpotToggle = rootView.findViewById(R.id.mmJackpotToggle);
            if (mmJackpotToggle != null) {
                // The "on" label is set only when the alert is enabled: for example, stored level
                // 5 becomes "$50M+". When the alert is off, the label from the layout is left as
                // it is.
                if (settings.mmJackpot) {
                    long li = settings.mmJackpotValue * 10;
                    mmJackpotToggle.setTextOn("$" + String.valueOf(li) + "M+");
                }
                mmJackpotToggle.setChecked(settings.mmJackpot);
                // Turning on from level 0 sets the level to 1 ($10M+); turning on by moving the
                // slider keeps the level it was moved to. Turning off sets it to 0. This
                // listener uses mmJackpotSeekBar, which is assigned further down but before any user
                // tap can arrive.
                mmJackpotToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean onTurn) {
                        ToggleButton tb = (ToggleButton) compoundButton;
                        if (onTurn) {
                            if (mmJackpotSeekBar.getProgress() == 0) {
                                // setProgress fires the seek bar's listener, which sets the same
                                // label and settings. Its setChecked(true) finds the toggle
                                // already checked, so it doesn't call back into this listener.
                                mmJackpotSeekBar.setProgress(1);
                                tb.setTextOn("$10M+");
                            }
                            tb.setChecked(true);
                        } else {
                            // Level 0 fires the seek bar's listener, whose setChecked(false) is a
                            // no-op on an already unchecked toggle.
                            mmJackpotSeekBar.setProgress(0);
                        }
                        settings.mmJackpot = onTurn;
                        // Read back after the progress change: 1 after turning on from 0, the
                        // existing level otherwise, and 0 after turning off.
                        settings.mmJackpotValue = mmJackpotSeekBar.getProgress();
                    }
                });
            }

            mmJackpotSeekBar = rootView.findViewById(R.id.mmJackpotSeekBar);
            if (mmJackpotSeekBar != null) {
                // Set before the listener is attached, so the saved level does not write back to
                // settings or change the toggle.
                mmJackpotSeekBar.setProgress(settings.mmJackpotValue);
                mmJackpotSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    // Handles programmatic and user changes alike, because fromUser is not
                    // checked. For example, level 3 sets the label to "$30M+" and checks the
                    // toggle; if the toggle was unchecked, its listener runs with onTurn true and,
                    // since the level is not 0, keeps level 3.
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        if (progress == 0) {
                            mmJackpotToggle.setChecked(false);
                        } else {
                            mmJackpotToggle.setTextOn("$" + String.valueOf(progress * 10) + "M+");
                            mmJackpotToggle.setChecked(true);
                        }
                        // Reads the toggle back after the setChecked call, so the saved flag
                        // always matches what the toggle shows.
                        settings.mmJackpot = mmJackpotToggle.isChecked();
                        settings.mmJackpotValue = progress;

                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
            }

            pbDrawingSwitch = rootView.findViewById(R.id.pbDrawingSwitch);
            if (pbDrawingSwitch != null) {
                pbDrawingSwitch.setChecked(settings.pbDrawing);
                pbDrawingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        settings.pbDrawing = isChecked;
                    }
                });
            }


            // Same coupling as the mm toggle and seek bar, applied to the pb fields; this listener
            // also uses pbJackpotSeekBar, which is assigned below before any tap can arrive.
            pbJackpotToggle = rootView.findViewById(R.id.pbJackpotToggle);
            if (pbJackpotToggle != null) {
                if (settings.pbJackpot) {
                    long li = settings.pbJackpotValue * 10;
                    pbJackpotToggle.setTextOn("$" + String.valueOf(li) + "M+");
                }
                pbJackpotToggle.setChecked(settings.pbJackpot);
                pbJackpotToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean onTurn) {
                        ToggleButton tb = (ToggleButton) compoundButton;
                        if (onTurn) {
                            if (pbJackpotSeekBar.getProgress() == 0) {
                                pbJackpotSeekBar.setProgress(1);
                                tb.setTextOn("$10M+");
                            }
                            tb.setChecked(true);
                        } else {
                            pbJackpotSeekBar.setProgress(0);
                        }
                        settings.pbJackpot = onTurn;
                        settings.pbJackpotValue = pbJackpotSeekBar.getProgress();
                    }
                });
            }

            pbJackpotSeekBar = rootView.findViewById(R.id.pbJackpotSeekBar);
            if (pbJackpotSeekBar != null) {
                pbJackpotSeekBar.setProgress(settings.pbJackpotValue);
                pbJackpotSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    // Mirrors the mm seek bar: level 0 unchecks the toggle, and any other level
                    // sets the label to level × 10 and checks it.
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        if (progress == 0) {
                            pbJackpotToggle.setChecked(false);
                        } else {
                            pbJackpotToggle.setTextOn("$" + String.valueOf(progress * 10) + "M+");
                            pbJackpotToggle.setChecked(true);
                        }
                        settings.pbJackpot = pbJackpotToggle.isChecked();
                        settings.pbJackpotValue = progress;

                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
            }


            return rootView;
        }

    }

}
