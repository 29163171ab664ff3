/*
 * A table model over a fixed String grid with header names, per-column width limits and a parallel
 * array of row values. The constructor keeps the given arrays by reference. getColumnModel builds
 * a fresh column model from the headers and widths on each call, and getSelectedValue maps a row
 * index to its entry in values.
 */
package ch.obleren.lib.swing.table;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class NosTableModel extends AbstractTableModel {
  private static final long serialVersionUID = 1L;
  private int columnCount;
  private String[][] table;
  private String[] headers;
  private int[] headersWidth;
  private Object[] values;

  /**
   * The column count is frozen from headers.length here. The row count is read from table.length
   * on every call, and no change event is fired by this class.
   */
  public NosTableModel(String[][] table, String[] headers, int[] headersWidth, Object values[]) {
    this.table = table;
    this.headers = headers;
    this.headersWidth = headersWidth;
    columnCount = headers.length;
    this.values = values;
  }

  public TableColumnModel getColumnModel() {
    DefaultTableColumnModel returnValue = new DefaultTableColumnModel();
    TableColumn column;
    // The loop runs over headersWidth, so headers needs at least as many entries as headersWidth.
    for (int i = 0; i < headersWidth.length; i++) {
      column = new TableColumn(i);
      // A width of zero or less leaves the column at its default sizes. For example, widths {40,
      // 0} cap the first column at 40 and leave the second free.
      if (headersWidth[i] > 0) {
        column.setMaxWidth(headersWidth[i]);
        column.setPreferredWidth(headersWidth[i]);
      }
      column.setHeaderValue(headers[i]);
      returnValue.addColumn(column);
    }
    return returnValue;
  }

  public int getColumnCount() {
    return columnCount;
  }

  public Object getValueAt(int row, int column) {
    return table[row][column];
  }

  public int getRowCount() {
    return table.length;
  }

  public String getColumnName(int column) {
    return headers[column];
  }

  /**
   * Values are indexed by row, so values needs at least as many entries as table has rows.
   */
  public Object getSelectedValue(int row) {
    return values[row];
  }
}
