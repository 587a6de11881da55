/*
 * Text and number helpers that build HTML snippets, compact number labels, percentages, regex
 * checks, string similarity scores, URL encoding and sp/px conversions, and that tint text inside
 * a view tree. isEmailValid and hasMultipleWords both go through the two regex helpers, which
 * share one guard and one failure path. The hint color for a view tree is derived once in
 * setViewGroupTextColor and then passed down the recursive walk. stringDistance turns the private
 * edit distance into a similarity ratio. The three keyboard methods pass this engine to
 * KeyboardHelper.
 */
package com.belsatro.sdk.util.engine;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import belsatro.sdk.core.BelsatroSdk;

import util.StringUtils;


import logging.Logger2;

import util.ObjectUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SimpleTextUtilEngine implements KeyboardUtilEngine
{
    private static final String TAG = "SimpleTextEngine";

    private static final String EMAIL_PATTERN = "^[\\w+-.]+@[\\w+-.]+\\.[A-Za-z]{2,}$";

    /**
     * Keyed by lower bound, so floorEntry in formatNumber picks the largest unit not above the
     * value: 1_500_000 maps to 1_000_000 and "M".
     */
    private static final NavigableMap<Long, String> suffixes = new TreeMap<> ();

    static
    {
        suffixes.put( 1_000L, "k" );
        suffixes.put( 1_000_000L, "M" );
        suffixes.put( 1_000_000_000L, "G" );
    }

    /**
     * Case-insensitive Levenshtein distance that keeps a single row of costs instead of a full
     * matrix. lastValue carries the diagonal and left cells while costs[j - 1] is overwritten with
     * the previous row value. For example, "Kitten" against "sitting" gives 3.
     */
    private int editDistance( String source, String target )
    {
        source = source.toLowerCase();
        target = target.toLowerCase();

        int[] costs = new int[target.length() + 1];
        for( int i = 0; i <= source.length(); i++ )
        {
            int lastValue = i;
            for( int j = 0; j <= target.length(); j++ )
            {
                // The first pass only fills the base row 0..target.length(), which is the cost of
                // building each target prefix from an empty source.
                if( i == 0 )
                {
                    costs[j] = j;
                }
                else
                {
                    if( j > 0 )
                    {
                        int newValue = costs[j - 1];
                        if( source.charAt( i - 1 ) != target.charAt( j - 1 ) )
                            newValue = Math.min( Math.min( newValue, lastValue ), costs[j] ) + 1;
                        costs[j - 1] = lastValue;
                        lastValue = newValue;
                    }
                }
            }
            if( i > 0 )
                costs[target.length()] = lastValue;
        }
        return costs[target.length()];
    }

    /**
     * Depth-first walk that colors every TextView below the given view. The ignored-id check runs
     * before the ViewGroup branch, so an ignored group skips its whole subtree.
     */
    private void recursiveTextColor( View view, int textColor, int hintColor, boolean applyColorToImageView, Set<Integer> ignoredViewIds )
    {
        if( view == null || ( ignoredViewIds != null && ignoredViewIds.contains( view.getId() ) ) ) return;

        if( view instanceof ViewGroup )
        {
            for( int i = 0; i < ( (ViewGroup) view ).getChildCount(); i++ )
                recursiveTextColor( ( (ViewGroup) view ).getChildAt( i ), textColor, hintColor, applyColorToImageView, ignoredViewIds );
        }
        else if( view instanceof Button )
        {
            // Buttons are left unchanged.
        }
        else if( view instanceof TextView )
        {
            ( (TextView) view ).setTextColor( textColor );
            ( (TextView) view ).setHintTextColor( hintColor );
        }
        else if( applyColorToImageView && view instanceof ImageView )
        {
            ( (ImageView) view ).setColorFilter( textColor );
        }
    }

    /**
     * Wraps the text in a bold tag for later use with fromHtml; input that StringUtils reports as
     * empty gives null, not an empty tag pair.
     */
    public String boldText( String text )
    {
        if( StringUtils.isEmpty( text ) ) return null;
        return StringUtils.concat( "<b>", text, "</b>" );
    }

    /**
     * Shortens values of 1000 and above to one or two significant digits plus a unit suffix. For
     * example, 1234 becomes 1.2k, 15000 becomes 15k, and -2500 becomes -2.5k. Digits are
     * truncated, not rounded, so 1999 gives 1.9k.
     */
    public String formatNumber( long value )
    {
        // Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here.
        if( value == Long.MIN_VALUE ) return formatNumber( Long.MIN_VALUE + 1 );
        if( value < 0 ) return "-" + formatNumber( -value );
        // From here on, value is at least 1000, so floorEntry always finds the "k" entry or a
        // larger one.
        if( value < 1000 ) return Long.toString( value ); //deal with easy case

        Map.Entry<Long, String> entry = suffixes.floorEntry( value );
        long divideBy = 0;
        String suffix = null;
        if( entry != null )
        {
            divideBy = entry.getKey();
            suffix = entry.getValue();
        }

        // Keeps one digit after the unit. For 1234, 1234 / 100 = 12, which stands for 1.2k.
        long truncated = value / ( divideBy / 10 ); //the number part of the output times 10
        // A decimal is shown only below 10 units and only when it is non-zero. For 1000, truncated
        // is 10 and 1.0 equals 1, so the whole-number branch gives the value 1 with the k suffix.
        // Above 9.9 units, as with 15000 where truncated is 150, only the whole part is kept.
        boolean hasDecimal = truncated < 100 && ( truncated / 10d ) != ( truncated / 10 );
        return hasDecimal ? ( truncated / 10d ) + suffix : ObjectUtil.finishString( new StringBuilder(), truncated / 10, suffix );
    }

    public CharSequence fromHtml( String text )
    {
        return Html.fromHtml( text );
    }

    /**
     * Rounds the ratio to a whole percent and caps it at 100. For example, 1 of 3 gives 33 and 150
     * of 100 gives 100; there is no lower clamp.
     */
    public int getPercentage( double number, double totalNumber )
    {
        // Test division by zero to not to crash here.
        if( totalNumber == 0.0 ) return 0;

        return (int) Math.min( Math.round( number / totalNumber * 100.0 ), 100.0 );
    }

    /**
     * Null-safe read of an EditText: a null view or null Editable yields null rather than an empty
     * string.
     */
    public String getText( EditText editText )
    {
        if( editText == null ) return null;

        Editable editable = editText.getText();
        if( editable == null ) return null;

        return editable.toString();
    }

    /**
     * True when the text contains at least one whitespace or punctuation character anywhere.
     * "Hello!" is true and "Hello" is false.
     */
    public boolean hasMultipleWords( String text )
    {
        return isRegexHit( ".*[\\s\\p{Punct}]+.*", text );
    }

    /**
     * The keyboard methods are final and hand this engine to KeyboardHelper, which does the actual
     * work.
     */
    @Override
    public final void hideKeyboard( View view )
    {
        KeyboardHelper.hideKeyboard( this, view );
    }

    public boolean isEmailValid( String text )
    {
        return isRegexValid( EMAIL_PATTERN, text );
    }

    /*
     * This function does `contains` a search with given {@code regex} and {@code text}.
     *
     *
     * Examples for regex containing terminators for start and end.
     * isRegexHit( "^[0-9]$", "1" )
     * isRegexHit( ".*[\\s\\p{Punct}]+.*",  "Hello!" )
     */
    public boolean isRegexHit( String regex, String text )
    {
        // Empty regex or text short-circuits to false before any Pattern is compiled.
        if( StringUtils.isEmpty( regex ) || StringUtils.isEmpty( text ) ) return false;

        try
        {
            Matcher matcher = Pattern.compile( regex ).matcher( text );
            return matcher.find();
        }
        catch( Exception ignored )
        {
            Logger2.log( TAG, "Unable to confirm hit regex[%s] for value[%s]", 0, false, regex, text );
            return false;
        }
    }

    /*
     *  This function does `matches` a search with given {@code regex} and {@code text}.
     *
     *
     * Examples for regex containing terminators for start and end.
     * isRegexValid( "^[0-9]$", "1" )
     * isRegexValid( ".*[\\s\\p{Punct}]+.*",  "Hello!" )
     */
    public boolean isRegexValid( String regex, String text )
    {
        // Same guard and failure handling as isRegexHit, but matches() requires the whole text to
        // match rather than any part of it.
        if( StringUtils.isEmpty( regex ) || StringUtils.isEmpty( text ) ) return false;

        try
        {
            return Pattern.compile( regex ).matcher( text ).matches();
        }
        catch( Exception ignored )
        {
            Logger2.log( TAG, "Unable to validate regex[%s] for value[%s]", 0, false, regex, text );
            return false;
        }
    }

    @Override
    public final void openKeyboard( Activity activity )
    {
        KeyboardHelper.toggleKeyboard( this, activity );
    }

    public String optString( String string )
    {
        return string == null ? "" : string;
    }

    /**
     * Joins elements with ", " and no trailing separator; an empty list gives "", and null
     * elements appear as "null" through StringBuilder.append.
     */
    public String printList( List<?> array )
    {
        StringBuilder builder = new StringBuilder();

        for( int i = 0; i < array.size(); i++ )
        {
            builder.append( array.get( i ) );

            if( i < array.size() - 1 )
                builder.append( ", " );
        }

        return builder.toString();
    }

    /**
     * Divides by scaledDensity from the SDK context, so the result follows the user's font scale,
     * not only screen density.
     */
    public float pxToSp( float px )
    {
        return px / BelsatroSdk.getContext().getResources().getDisplayMetrics().scaledDensity;
    }

    public void setViewGroupTextColor( View view, int textColor, boolean applyColorToImageView, Set<Integer> ignoredViewIds )
    {
        // Same RGB as the text with alpha 178 of 255, about 70 percent opacity. For example,
        // 0xFF336699 becomes 0xB2336699.
        int hintColor = Color.argb( 178, Color.red( textColor ), Color.green( textColor ), Color.blue( textColor ) );
        recursiveTextColor( view, textColor, hintColor, applyColorToImageView, ignoredViewIds );
    }

    public int spToPx( float sp )
    {
        // Adding 0.5 before the int cast rounds positive results. With scaledDensity 2.0, 14.3sp
        // gives 28.6 + 0.5, which is 29.
        return (int) ( sp * BelsatroSdk.getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f );
    }

    /**
     * Returns a similarity in 0..1: the share of the longer string's length not needed as edits.
     * For "abc" and "abd", (3 - 1) / 3 is about 0.667. A null argument throws at length().
     */
    public double stringDistance( String s1, String s2 )
    {
        String shorterString;
        String longerString;
        if( s1.length() < s2.length() )
        {
            shorterString = s1;
            longerString = s2;
        }
        else
        {
            shorterString = s2;
            longerString = s1;
        }

        int longerLength = longerString.length();
        // Two empty strings count as identical and avoid a division by zero.
        if( longerLength == 0 ) return 1.0;

        return ( longerLength - editDistance( longerString, shorterString ) ) / (double) longerLength;
    }

    public String underlineText( String text )
    {
        if( StringUtils.isEmpty( text ) ) return null;
        return StringUtils.concat( "<u>", text, "</u>" );
    }

    /**
     * Percent-encodes the string as UTF-8. If the charset were unavailable, the input would be
     * kept as is and only the plus replacement would run.
     */
    public String urlEncode( String unencodedString )
    {
        try
        {
            unencodedString = URLEncoder.encode( unencodedString, "utf-8" );
        }
        catch( UnsupportedEncodingException ignored )
        {
            Logger2.error( TAG, "Problem performing url encoding" );
        }

        // URLEncoder turns spaces into "+" and a literal plus into "%2B", so this replacement only
        // touches encoded spaces. For example, "a b+c" becomes "a%20b%2Bc".
        return unencodedString.replace( "+", "%20" );

    }

    @Override
    public final void toggleKeyboard( View view, boolean visible )
    {
        KeyboardHelper.setKeyboardVisible( this, view, visible );
    }
}
