/*
 * Holds a list row's TableRow and the shown sound's name string resource id, so recycled rows and
 * clicks can find both.
 */
package cat.ereza.sounds.nasty.helpers;

import android.widget.TableRow;

public class ListViewHolder {
	private TableRow tableRow;
	private int id;
	
	public ListViewHolder() {
		this.tableRow = null;
		// The id stays -1 until ListAdapter.getView sets it.
		this.id = -1;
	}
	
	public TableRow getTableRow() {
		return tableRow;
	}
	
	public void setTableRow(TableRow tableRow) {
		this.tableRow = tableRow;
	}
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
}
