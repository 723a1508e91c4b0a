/*
 * Builds a date-picker dialog for one lotto, and its search button starts SearchActivity with the
 * lotto id and the chosen date. newInstance stores both values in the fragment's arguments.
 * onCreateDialog reads them back, sets the picker, and later formats the picked date with the same
 * pattern it parsed. The picker is read only when the button is pressed, so the dialog keeps no
 * state of its own between those steps.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ixtetix.mmpbfree.R;
import com.ixtetix.mmpbfree.SearchActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A dialog to choose a drawing date of a lotto. The search button opens SearchActivity for that
 * lotto and date.
 */
public class InfoDialog extends DialogFragment
{
    /**
     * drawingDate is "MM-dd-yyyy" or null. When null, the picker starts at today.
     */
    public static InfoDialog newInstance( String lottoId, String drawingDate )
    {
        // A static factory is used because the framework recreates fragments with the no-argument
        // constructor, so the values must travel in the arguments Bundle, which the fragment keeps
        // across recreation.
        InfoDialog fragment = new InfoDialog();
        Bundle arguments = new Bundle();
        arguments.putString( "lottoId", lottoId );
        arguments.putString( "drawingDate", drawingDate );
        fragment.setArguments( arguments );
        return fragment;
    }

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState )
    {
        final View contentView = getActivity().getLayoutInflater().inflate( R.layout.search_date_dialog, null );
        final DatePicker datePicker = contentView.findViewById( R.id.searchDatePicker );
        final String lottoId = getArguments().getString( "lottoId" );
        // Null when newInstance got null; then the calendar below stays at now and the picker
        // opens on today.
        String drawingDate = getArguments().getString( "drawingDate" );

        // The same format is sent to the server by DrawingFetcher.fetchDrawings.
        final SimpleDateFormat dateFormat = new SimpleDateFormat( "MM-dd-yyyy", Locale.US );
        // Starts at the current time; setTime replaces it only when the text parses, and a text
        // that fails to parse leaves today in place because the ParseException is swallowed.
        Calendar calendar = Calendar.getInstance();
        if ( drawingDate != null )
        {
            try
            {
                calendar.setTime( dateFormat.parse( drawingDate ) );
            }
            catch ( ParseException e )
            {
            }
        }
        // Calendar.MONTH and DatePicker months both count from 0, so month index 6 on one side is
        // month index 6 on the other and needs no adjustment.
        datePicker.updateDate( calendar.get( Calendar.YEAR ), calendar.get( Calendar.MONTH ), calendar.get( Calendar.DAY_OF_MONTH ) );

        AlertDialog.Builder dialog = new AlertDialog.Builder( getActivity() );
        dialog.setTitle( R.string.search_date_title );
        dialog.setView( contentView );
        dialog.setPositiveButton( R.string.search_date_search, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick( DialogInterface dialogInterface, int i )
            {
                // Commits a value typed into a spinner before it is read.
                datePicker.clearFocus();
                Calendar chosen = Calendar.getInstance();
                // clear() removes the current time of day, so the formatted text depends only on
                // the year, month and day set on the next line.
                chosen.clear();
                chosen.set( datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth() );
                Intent intent = new Intent( getActivity(), SearchActivity.class );
                intent.putExtra( "lottoId", lottoId );
                // Formats back to MM-dd-yyyy, so month index 6 and day 4 are written as "07-04"
                // followed by the four-digit year.
                intent.putExtra( "drawingDate", dateFormat.format( chosen.getTime() ) );
                startActivity( intent );
            }
        } );
        // A null listener means the button only dismisses the dialog.
        dialog.setNegativeButton( R.string.search_date_cancel, null );
        return dialog.create();
    }
}
