package oracle.jdevimpl.xml.schema.diagram;

import java.awt.Graphics;

/**
 * A container with rows and columns for other diagram components.  The
 * "rows" are laid out vertically.  Each row is made up of Rows
 * which are laid out horizontally, and each Row has a fixed width for
 * the first column, and equal width for all other columns.
 */
public class Grid extends DiagramComponent {

    /**
     * Never null; starts as an empty array and is replaced, not resized, on every change.
     */
    private Row[] rows = new Row[0];

    public Grid(Diagram diagram) {
        super(diagram);
    }

    /**
     * Each column of the new row also becomes a child of this grid, so it is laid out and painted.
     */
    public void addRow(Row row) {
        Row[] oldRows = rows;
        rows = new Row[rows.length + 1];
        System.arraycopy(oldRows, 0, rows, 0, rows.length - 1);
        rows[rows.length - 1] = row;
        for (int i = 0; i < row.getColumnCount(); i++) {
            add(row.getColumn(i));
        }
    }

    /**
     * Matching is by identity; a row not in the grid leaves everything unchanged.
     */
    public void removeRow(Row row) {
        for (int i = 0; i < rows.length; i++) {
            if (row == rows[i]) {
                for (int c = 0; c < row.getColumnCount(); c++) {
                    remove(row.getColumn(c));
                }
                Row[] oldRows = rows;
                rows = new Row[rows.length - 1];
                System.arraycopy(oldRows, 0, rows, 0, i);
                System.arraycopy(oldRows, i + 1, rows, i, oldRows.length - i - 1);
                return;
            }
        }
    }

    public void removeAllRows() {
        for (int r = 0; r < rows.length; r++) {
            Row row = rows[r];
            for (int i = 0; i < row.getColumnCount(); i++) {
                remove(row.getColumn(i));
            }
            rows[r] = null;
        }
        rows = new Row[0];
    }

    public int getPreferredWidth() {
        // find the width of the first column
        int firstColumnWidth = 0;
        for (int r = 0; r < rows.length; r++) {
            // Assumes every row has at least one column; an empty row makes getColumn(0) fail.
            firstColumnWidth = Math.max(firstColumnWidth, rows[r].getColumn(0).getPreferredWidth());
        }

        // find the widest total width
        int width = 0;
        for (int r = 0; r < rows.length; r++) {
            Row row = rows[r];
            // calculate this width as firstColumnWidth plus the non-first column widths
            int rowWidth = firstColumnWidth;
            for (int c = 1; c < row.getColumnCount(); c++) {
                rowWidth += row.getColumn(c).getPreferredWidth();
            }
            // account for the column separators
            if (row.getColumnCount() > 0) {
                // One pixel per column separator, e.g. first column 50 and others 30 and 40 give
                // 50 + 30 + 40 + 2 = 122.
                rowWidth += row.getColumnCount() - 1;
            }
            width = Math.max(width, rowWidth);
        }
        return width;
    }

    public int getPreferredHeight() {
        if (rows.length == 0) return 0;

        // sum the row heights and account for the row separators
        int height = 0;
        for (int r = 0; r < rows.length; r++) {
            height += rows[r].getRowHeight();
        }
        // One pixel per row separator, e.g. three rows of 20 give 60 + 2 = 62.
        return height + rows.length - 1;
    }

    public void layout() {
        // find the preferred width of the first column
        int firstColumnWidth = 0;
        for (int r = 0; r < rows.length; r++) {
            firstColumnWidth = Math.max(firstColumnWidth, rows[r].getColumn(0).getPreferredWidth());
        }

        // ensure the first column width won't exceed the available width
        firstColumnWidth = Math.min(width, firstColumnWidth);

        int y = 0;
        for (int r = 0; r < rows.length; r++) {
            Row row = rows[r];
            int columnWidth = 0;
            if (row.getColumnCount() > 1) {
                // divide up the remaining width
                columnWidth = (width - firstColumnWidth - row.getColumnCount() + 1) /
                        (row.getColumnCount() - 1);
            }

            int x = 0;
            int rowHeight = row.getRowHeight();

            for (int c = 0; c < row.getColumnCount(); c++) {
                DiagramComponent component = row.getColumn(c);
                // This local width shadows the grid's width field inside the loop.
                int width = c == 0 ? firstColumnWidth : columnWidth;
                component.setBounds(x, y, width, rowHeight);
                // The extra pixel leaves room for the separator line painted in paintComponent.
                x += width + 1;
            }

            y += rowHeight + 1;
        }

    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        // draw the lines separating the columns and rows
        int y = 0;
        for (int r = 0; r < rows.length; r++) {
            Row row = rows[r];
            int rowHeight = row.getRowHeight();
            for (int c = 0; c < row.getColumnCount() - 1; c++) {
                DiagramComponent column = row.getColumn(c);
                // Draws the line in the one-pixel gap just right of each column except the last.
                int x = column.getX() + column.getWidth();
                g.drawLine(x, y, x, y + rowHeight);
            }
            y += rowHeight;
            // No line after the last row, matching the rows.length - 1 separators counted in
            // getPreferredHeight.
            if (r < rows.length -1) {
                g.drawLine(0, y, width, y);
            }
            y++;
        }
    }

    public int getRowCount() {
        return rows.length;
    }

    public String getLastError() {
        String error = super.getLastError();
        // Row errors are collected only when this grid has none of its own; several are joined
        // with "~~".
        if (error == null || error.isEmpty()) {
            // if we have an editing row, see if it has errors
            for (int i=0; i< rows.length; i++) {
                if (rows[i] instanceof AttrRow) {
                   String childError = ((AttrRow)rows[i]).getLastError();
                   if (childError != null && !childError.isEmpty()) {
                      if (error != null && !error.isEmpty()) {
                          error += "~~" + childError;
                      } else {
                          error = childError;
                      }
                   }
                }
            }
        }
        return error;
    }

    /**
     * Returns the favorite editor of the first AttrRow only, even when that editor is null.
     */
    public final EditableTextComponent getFirstEditableRow() {
       if (rows != null) {
         for (int i=0; i<rows.length; i++) {
             if (rows[i] instanceof AttrRow) {
                return ((AttrRow)rows[i]).getFavoriteEditor();
             }
         }
       }
       return null;
    }
}
