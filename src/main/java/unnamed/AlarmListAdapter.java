/*
 * Binds a caller-owned list of Alarm objects to rows. The caller also supplies both listeners and
 * should set them before binding. selectedPosition records the row whose options icon was tapped
 * last, so later handling can find that alarm. animateItems turns on a fade-in that runs on every
 * bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.philosophy.R;

import java.util.ArrayList;

/**
 * Rows of the reminder list: the time, an on/off switch and an options icon. The switch carries
 * its row position as tag for switchListener; the options icon goes to itemListener.
 */
public class AlarmListAdapter extends RecyclerView.Adapter<AlarmListAdapter.AlarmHolder> {
    /**
     * Stays -1 until an options icon is tapped.
     */
    public int selectedPosition = -1;
    public boolean animateItems;
    public ArrayList<Alarm> alarms;
    public ItemClickListener itemListener;
    public CompoundButton.OnCheckedChangeListener switchListener;

    public static class AlarmHolder extends RecyclerView.ViewHolder {
        public final TextView time;
        public final SwitchCompat alarmSwitch;
        public final AppCompatImageView options;

        public AlarmHolder(View view) {
            super(view);
            time = view.findViewById(R.id.alarm_item_time);
            alarmSwitch = view.findViewById(R.id.alarm_item_switch);
            options = view.findViewById(R.id.alarm_item_options);
        }
    }

    @Override
    public AlarmHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlarmHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.alarm_list_item_sched, parent, false));
    }

    @Override
    public void onBindViewHolder(AlarmHolder holder, int position) {
        Alarm alarm = alarms.get(position);
        holder.time.setText(alarm.getAlarmTimeAM_PM());
        // The listener is detached while the stored state is shown, so binding never toggles.
        holder.alarmSwitch.setOnCheckedChangeListener(null);
        holder.alarmSwitch.setChecked(alarm.isAlarmOn());
        // switchListener reads this tag to tell which alarm the toggled switch belongs to.
        holder.alarmSwitch.setTag(position);
        holder.alarmSwitch.setOnCheckedChangeListener(switchListener);
        holder.options.setOnClickListener(v -> {
            // The position is read at click time, so a row that has moved since it was bound
            // reports where it is now.
            selectedPosition = holder.getAdapterPosition();
            if (itemListener != null) itemListener.onItemClick(v, selectedPosition, "ALARM");
        });
        // Checked on every bind, so while the flag is set, rows that scroll back into view fade in
        // as well.
        if (animateItems) {
            holder.itemView.startAnimation(AnimationUtils.loadAnimation(holder.itemView.getContext(), android.R.anim.fade_in));
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return alarms == null ? 0 : alarms.size();
    }
}
