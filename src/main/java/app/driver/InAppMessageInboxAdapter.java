/*
 * Supplies a list view with inbox rows, one per message, each showing a formatted date and the
 * subject. The public messages list starts empty and callers fill or replace it, and getView
 * reuses recycled rows through a holder kept in each row's tag.
 */
package app.driver;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.main.AbstractDrawerActivity;
import com.allatec.gojek.driver.model.vo.InAppMessageItemVO;

import java.util.ArrayList;
import java.util.List;

public final class InAppMessageInboxAdapter extends BaseAdapter {
	public List<InAppMessageItemVO> messages;

	private LayoutInflater inflater;
	private AbstractDrawerActivity drawerActivity;

	public InAppMessageInboxAdapter(AbstractDrawerActivity drawerActivity, LayoutInflater inflater) {
		this.drawerActivity = drawerActivity;
		this.inflater = inflater;
		this.messages = new ArrayList<InAppMessageItemVO>();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return (messages != null) ? messages.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row ID, so IDs change whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and has its two text views looked up; a recycled row already
		// carries its holder in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.in_app_message_row_item, null);
			holder = new ViewHolder();
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_message_date);
			holder.subjectView = (TextView) convertView.findViewById(R.id.tv_message_subject);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Timestamp "yyyy-MM-ddT..." is shown as "dd <month name> yyyy"
		TextView d = holder.dateView;
		String dateStr = messages.get(position).getTimestamp();
		String[] monthListArr = drawerActivity.getResources().getStringArray(R.array.array_month);
		String[] tfparts = dateStr.split("T");
		String[] parts1 = tfparts[0].split("-");
		
		// A month part of "04" picks index 3 of the month-name array, while the day and year parts
		// are shown as they appear in the string.
		d.setText(parts1[2] + " " + monthListArr[Integer.valueOf(parts1[1]) - 1]+ " " + parts1[0]);
		holder.subjectView.setText(messages.get(position).getSubject());

		return convertView;
	}

	static final class ViewHolder {
		public TextView dateView;
		public TextView subjectView;
	}
}
