/*
 * Shows an alert dialog whose body is built at run time from one delimited string. newInstance
 * stores a title, a type and the content as fragment arguments. onCreateDialog inflates
 * layoutDialogInfo, turns each ';' of the content into a line break, and then parses the content
 * by type. Type "0" gives uppercase-titled sections of text lines and tables, split on '{', '[',
 * '}' and '|'. Type "1" gives one table with a note and an optional second table, and any other
 * type shows the text as it is. In every table row the first three '|' fields are never displayed.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Locale;

/**
 * A generic dialog fragment to display information.
 */
public class InfoDialogFragment extends DialogFragment
{
    /**
     * Stores the three strings under the keys "title", "type" and "content" (infoArray goes under
     * "content"), which onCreateDialog reads back. All three must be non-null, because
     * onCreateDialog calls length() on each and replace() on the content.
     */
    public static InfoDialogFragment newInstance( String title, String type, String infoArray )
    {
        InfoDialogFragment fragment = new InfoDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString( "title", title );
        arguments.putString( "content", infoArray );
        arguments.putString( "type", type );
        fragment.setArguments( arguments );
        return fragment;
    }

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState )
    {
        // Inflated with no parent because the view is handed to the AlertDialog through setView at
        // the end; every view built below ends up inside this layout.
        final View contentView = getActivity().getLayoutInflater().inflate( LayoutRes.layoutDialogInfo, null );

        LinearLayout container = contentView.findViewById( ViewIdRes.viewIdContainer );

        String title = getArguments().getString( "title" );
        String type = getArguments().getString( "type" );
        // Semicolons become line breaks before any splitting, so a ';' anywhere, even inside a
        // table cell, starts a new line there and can never act as a delimiter.
        String content = getArguments()
                .getString( "content" )
                .replace( ";", "\n" );

        // If any of the three strings is empty, nothing below runs and the dialog shows only the
        // inflated layout and its OK button.
        if ( title.length() > 0 && content.length() > 0 && type.length() > 0 )
        {
            ((TextView) contentView.findViewById( ViewIdRes.viewIdTitleText )).setText( title );
            // These three parameter objects are shared by many views: textViewParams by text lines
            // and by each TableLayout, tableParams by every TableRow, and rowParams by every table
            // cell.
            LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );
            textViewParams.topMargin = 3;
            textViewParams.bottomMargin = 3;
            TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams( TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT );
            tableParams.topMargin = 3;
            tableParams.bottomMargin = 3;
            TableRow.LayoutParams rowParams = new TableRow.LayoutParams( TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT );
            // Type "0": '{' separates sections, '[' splits a section into title and body, '}'
            // separates body lines and '|' separates cells. For example,
            // "Prizes[a|b|c|Match|Prize}a|b|c|5|1000}Odds vary" produces the heading PRIZES. It is
            // followed by a two-column table whose bold first row reads Match and Prize and whose
            // second row reads 5 and 1000. The text line "Odds vary" and a divider come last.
            if ( type.equals( "0" ) )
            {
                String[] rows = content.split( "\\{" );
                for ( int i = 0; i < rows.length; i++ )
                {
                    // Each section needs a '[' with text after it, because items[1] is read below
                    // without a check. "Title", "Title[" or an empty section, such as the one a
                    // leading '{' creates, throws ArrayIndexOutOfBoundsException, since split
                    // drops trailing empty strings. A section made only of '[' characters splits
                    // to an empty array and is skipped.
                    String[] items = rows[i].split( "\\[" );
                    if ( items.length > 0 )
                    {
                        if ( items[0].length() > 0 )
                        {
                            TextView textViewTitle = new TextView( getActivity() );
                            // Locale.US keeps the uppercasing independent of the device language;
                            // for example, 'i' always becomes 'I'.
                            textViewTitle.setText( items[0].toUpperCase( Locale.US ) );
                            textViewTitle.setTextSize( 15 );
                            textViewTitle.setTypeface( null, Typeface.BOLD );
                            textViewTitle.setTextColor( getResources().getColor( ColorRes.colorTitle ) );
                            // This is a copy, so the title's larger bottom margin does not leak
                            // into textViewParams, which the tables and text lines still use.
                            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams( textViewParams );
                            titleParams.bottomMargin = 8;
                            textViewTitle.setLayoutParams( titleParams );
                            container.addView( textViewTitle );
                        }
                        // Each body line is classed by its '|' cell count. More than three cells
                        // make a table row that shows the fourth cell onward. Anything else
                        // becomes plain text, with one TextView per piece.
                        String[] subRows = items[1].split( "\\}" );
                        // While consecutive table lines arrive, tableStarted is true. columnCount
                        // holds the current table's cell count, and tableCellSpan is that count
                        // minus three, the width a divider spans. canHaveColumnTitles marks the
                        // next row as the bold header, and linear is the table not yet attached to
                        // the container.
                        Boolean tableStarted = false;
                        Integer columnCount = 0;
                        Integer tableCellSpan = 0;
                        Boolean canHaveColumnTitles = tableStarted;
                        TableLayout linear = null;
                        for ( int j = 0; j < subRows.length; j++ )
                        {
                            String[] cellArray = subRows[j].split( "\\|" );
                            if ( cellArray.length > 3 )
                            {
                                // A change in column count starts a new table with a bold header row
                                if ( tableStarted && columnCount != cellArray.length )
                                {
                                    // The finished table is attached before the new one is made,
                                    // which keeps source order. For example, 5-cell rows followed
                                    // by a 6-cell row give a two-column table and then a
                                    // three-column table with a bold first row.
                                    container.addView( linear );
                                    columnCount = cellArray.length;
                                    tableCellSpan = cellArray.length - 3;
                                    linear = new TableLayout( getActivity() );
                                    linear.setStretchAllColumns( true );
                                    linear.setLayoutParams( textViewParams );
                                    canHaveColumnTitles = true;
                                }
                                else if ( !tableStarted )
                                {
                                    // This is the first table row after the start of the body or
                                    // after a text line. A row with the same cell count as the
                                    // open table matches neither branch and is appended to that
                                    // table.
                                    tableStarted = true;
                                    columnCount = cellArray.length;
                                    tableCellSpan = cellArray.length - 3;
                                    linear = new TableLayout( getActivity() );
                                    linear.setStretchAllColumns( true );
                                    linear.setLayoutParams( textViewParams );
                                    canHaveColumnTitles = true;
                                }
                                TableRow linear2 = new TableRow( getActivity() );
                                linear2.setLayoutParams( tableParams );
                                for ( int k = 3; k < cellArray.length; k++ )
                                {
                                    TextView textViewCell = new TextView( getActivity() );
                                    textViewCell.setTextColor( getResources().getColor( ColorRes.colorBodyText ) );
                                    textViewCell.setLayoutParams( rowParams );
                                    if ( canHaveColumnTitles ) textViewCell.setTypeface( null, Typeface.BOLD );
                                    // The first visible cell aligns left, the last aligns right
                                    // and any between are centred. With exactly four cells, the
                                    // single visible cell aligns left because the k == 3 test
                                    // comes first.
                                    if ( k == 3 ) textViewCell.setGravity( Gravity.LEFT );
                                    else textViewCell.setGravity( k == cellArray.length - 1 ? Gravity.RIGHT : Gravity.CENTER );
                                    textViewCell.setText( cellArray[k] );
                                    linear2.addView( textViewCell );
                                }
                                linear.addView( linear2 );

                                // Only the first row of each table is bold, so the flag is cleared
                                // after every row.
                                canHaveColumnTitles = false;

                                // Each table row is followed by a row holding a 1-pixel view that
                                // spans tableCellSpan columns, for example 2 columns for 5-cell
                                // rows.
                                View d = new View( getActivity() );
                                d.setBackgroundColor( getResources().getColor( ColorRes.colorDivider ) );
                                TableRow r = new TableRow( getActivity() );
                                TableRow.LayoutParams rp = new TableRow.LayoutParams( TableRow.LayoutParams.MATCH_PARENT, 1 );
                                rp.span = tableCellSpan;
                                rp.topMargin = 3;
                                rp.bottomMargin = 3;
                                d.setLayoutParams( rp );
                                r.setLayoutParams( tableParams );
                                r.addView( d );
                                linear.addView( r );
                            }
                            else
                            {
                                // A text line closes any open table, so the text appears below it,
                                // and the next table line starts a fresh table with a bold header.
                                // An empty body line still adds one empty TextView, because
                                // splitting "" yields one piece.
                                if ( linear != null )
                                {
                                    container.addView( linear );
                                    linear = null;
                                }
                                canHaveColumnTitles = false;
                                columnCount = 0;
                                tableCellSpan = 0;
                                for ( String s : cellArray )
                                {
                                    TextView textViewCell = new TextView( getActivity() );
                                    textViewCell.setTextColor( getResources().getColor( ColorRes.colorBodyText ) );
                                    textViewCell.setText( s );
                                    textViewCell.setLayoutParams( textViewParams );
                                    container.addView( textViewCell );
                                }
                                tableStarted = false;
                            }
                        }
                        // A table that ends the section is attached before its divider.
                        if ( linear != null ) container.addView( linear );

                        // Divider between sections:
                        View divider = new View( getActivity() );
                        // For example, with three sections, i = 0 and i = 1 get colorDivider and i
                        // = 2, the last, gets colorDividerStrong.
                        divider.setBackgroundColor( getResources().getColor( i + 1 < rows.length ? ColorRes.colorDivider : ColorRes.colorDividerStrong ) );
                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, 1 );
                        params2.topMargin = 15;
                        params2.bottomMargin = 15;
                        divider.setLayoutParams( params2 );
                        container.addView( divider );
                    }
                }
            }
            else if ( type.equals( "1" ) )
            {
                String[] items = content.split( "\\[" );
                if ( items.length > 0 )
                {
                    if ( items[0].length() > 0 )
                    {
                        TextView textViewSectionTitle = new TextView( getActivity() );
                        textViewSectionTitle.setText( items[0] );
                        textViewSectionTitle.setTextSize( 15 );
                        textViewSectionTitle.setTypeface( null, Typeface.BOLD );
                        textViewSectionTitle.setTextColor( getResources().getColor( ColorRes.colorTitle ) );
                        textViewSectionTitle.setLayoutParams( textViewParams );
                        container.addView( textViewSectionTitle );
                    }
                    TableLayout t1 = new TableLayout( getActivity() );
                    t1.setStretchAllColumns( true );
                    // items[1] must exist, so the content needs a '[' followed by text; without
                    // any '}' the part yields only the note.
                    String[] rows = items[1].split( "\\}" );
                    Integer tableCellSpan = 1;
                    for ( int i = 1; i < rows.length; i++ )
                    {
                        String[] items3 = rows[i].split( "\\|" );
                        if ( items3.length > 3 )
                        {
                            TableRow lastRow = new TableRow( getActivity() );
                            lastRow.setLayoutParams( tableParams );
                            for ( int j2 = 3; j2 < items3.length; j2++ )
                            {
                                TextView txtRight = new TextView( getActivity() );
                                txtRight.setTextColor( getResources().getColor( ColorRes.colorBodyText ) );
                                txtRight.setLayoutParams( rowParams );
                                if ( i == 1 ) txtRight.setTypeface( null, Typeface.BOLD );
                                if ( j2 == 3 ) txtRight.setGravity( Gravity.LEFT );
                                else txtRight.setGravity( j2 == items3.length - 1 ? Gravity.RIGHT : Gravity.CENTER );
                                txtRight.setText( items3[j2] );
                                lastRow.addView( txtRight );
                            }
                            // tableCellSpan starts at 1 and keeps the visible cell count of the
                            // latest row; for example, 6-cell rows give a span of 3. The note row
                            // and the second part use this value.
                            tableCellSpan = items3.length - 3;
                            t1.addView( lastRow );

                            // Divider between rows:
                            View divider2 = new View( getActivity() );
                            divider2.setBackgroundColor( getResources().getColor( ColorRes.colorDivider ) );
                            TableRow r = new TableRow( getActivity() );
                            TableRow.LayoutParams rp = new TableRow.LayoutParams( TableRow.LayoutParams.MATCH_PARENT, 1 );
                            rp.span = tableCellSpan;
                            rp.topMargin = 3;
                            rp.bottomMargin = 3;
                            divider2.setLayoutParams( rp );
                            r.setLayoutParams( tableParams );
                            r.addView( divider2 );
                            t1.addView( r );
                        }
                    }
                    // The note is added after the table rows, so rows[0] appears below the table
                    // even though it comes first in the string. Its layoutRowForSection, with a
                    // 20-pixel bottom margin, is reused by the second part's note.
                    TableRow.LayoutParams layoutRowForSection = new TableRow.LayoutParams( TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT );
                    layoutRowForSection.span = tableCellSpan;
                    layoutRowForSection.topMargin = 3;
                    layoutRowForSection.bottomMargin = 20;
                    TextView textViewLstly = new TextView( getActivity() );
                    textViewLstly.setTextColor( getResources().getColor( ColorRes.colorBodyText ) );
                    textViewLstly.setLayoutParams( layoutRowForSection );
                    textViewLstly.setText( rows[0] );
                    TableRow lastRow2 = new TableRow( getActivity() );
                    lastRow2.setLayoutParams( tableParams );
                    lastRow2.addView( textViewLstly );
                    t1.addView( lastRow2 );
                    // The second part is drawn only when both the second title and the second
                    // table are present and longer than four characters.
                    if ( items.length > 3 && items[2].toString().length() > 4 && items[3].toString().length() > 4 )
                    {
                        TableRow.LayoutParams layoutRowForTitle = new TableRow.LayoutParams( TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT );
                        layoutRowForTitle.span = tableCellSpan;
                        layoutRowForTitle.topMargin = 3;
                        layoutRowForTitle.bottomMargin = 3;
                        TextView textViewTitle2 = new TextView( getActivity() );
                        textViewTitle2.setTypeface( null, Typeface.BOLD );
                        textViewTitle2.setMaxLines( 2 );
                        textViewTitle2.setLayoutParams( layoutRowForTitle );
                        textViewTitle2.setTextColor( getResources().getColor( ColorRes.colorTitle ) );
                        // The leading line break takes one of the two allowed lines, so the title
                        // gets one visible line below a blank one.
                        textViewTitle2.setText( "\n" + items[2] );
                        TableRow lastRow3 = new TableRow( getActivity() );
                        lastRow3.setLayoutParams( tableParams );
                        lastRow3.addView( textViewTitle2 );
                        t1.addView( lastRow3 );
                        String[] rows2 = items[3].split( "\\}" );
                        for ( int i = 1; i < rows2.length; i++ )
                        {
                            String[] items3 = rows2[i].split( "\\|" );
                            if ( items3.length > 3 )
                            {
                                TableRow tableRow = new TableRow( getActivity() );
                                tableRow.setLayoutParams( tableParams );
                                for ( int j2 = 3; j2 < items3.length; j2++ )
                                {
                                    TextView txtInfoTRX2 = new TextView( getActivity() );
                                    txtInfoTRX2.setLayoutParams( rowParams );
                                    txtInfoTRX2.setTextColor( getResources().getColor( ColorRes.colorSecondaryText ) );
                                    if ( i == 1 ) txtInfoTRX2.setTypeface( null, Typeface.BOLD );
                                    txtInfoTRX2.setGravity( j2 == 3 ? Gravity.LEFT :
                                            j2 == items3.length - 1 ? Gravity.RIGHT : Gravity.CENTER );
                                    txtInfoTRX2.setText( items3[j2] );
                                    // An empty TextView is inserted before the last visible cell,
                                    // so a row of n cells occupies n - 2 columns. For example, 5
                                    // cells give the fourth cell, a blank column, then the fifth,
                                    // which lands in the last column of a three-column first
                                    // table.
                                    if ( j2 == items3.length - 1 )
                                    {
                                        TextView fillerSpace = new TextView( getActivity() );
                                        tableRow.addView( fillerSpace );
                                    }
                                    tableRow.addView( txtInfoTRX2 );
                                }
                                t1.addView( tableRow );

                                // Divider between rows:
                                View divider2 = new View( getActivity() );
                                divider2.setBackgroundColor( getResources().getColor( ColorRes.colorDivider ) );
                                TableRow r = new TableRow( getActivity() );
                                TableRow.LayoutParams rp = new TableRow.LayoutParams( TableRow.LayoutParams.MATCH_PARENT, 1 );
                                // This is still the first table's span, because this loop never
                                // updates tableCellSpan.
                                rp.span = tableCellSpan;
                                rp.topMargin = 3;
                                rp.bottomMargin = 3;
                                divider2.setLayoutParams( rp );
                                r.setLayoutParams( tableParams );
                                r.addView( divider2 );
                                t1.addView( r );
                            }
                        }
                        layoutRowForTitle.span = tableCellSpan;
                        layoutRowForTitle.topMargin = 3;
                        layoutRowForTitle.bottomMargin = 3;
                        TextView textViewLstly2 = new TextView( getActivity() );
                        textViewLstly2.setLayoutParams( layoutRowForSection );
                        textViewLstly2.setTextColor( getResources().getColor( ColorRes.colorSecondaryText ) );
                        textViewLstly2.setText( rows2[0] );
                        TableRow lastRow4 = new TableRow( getActivity() );
                        lastRow4.setLayoutParams( tableParams );
                        lastRow4.addView( textViewLstly2 );
                        t1.addView( lastRow4 );
                    }
                    // Both parts share this one TableLayout, so the stretched column widths are
                    // common to the two tables and their notes.
                    container.addView( t1 );
                }
            }
            else
            {
                // Any other type shows the content as one text block, with the semicolons already
                // turned into line breaks.
                TextView txtInfo = new TextView( getActivity() );
                txtInfo.setTextColor( getResources().getColor( ColorRes.colorBodyText ) );
                txtInfo.setText( content );
                container.addView( txtInfo );
            }
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder( getActivity() );
        // The only button is the negative one, labelled by stringOkButton; its listener dismisses
        // the fragment's dialog.
        dialog.setNegativeButton( StringRes.stringOkButton, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick( DialogInterface dialogInterface, int i )
            {
                getDialog().dismiss();
            }
        } );
        dialog.setView( contentView );
        return dialog.create();
    }
}
