/*
 * Copies an input stream into a file while reporting percentage progress to an optional callback.
 * It also reads a text stream into one string.
 */
package com.welritor.haituncun.util;

import com.welritor.haituncun.net.ProgressCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class IoUtils
{
    public static void writeStreamToFile( File target, InputStream in, long total, ProgressCallback callback )
    {
        // This is one percent of the expected size in bytes. A total under 100 gives 0, which
        // fails the call at once when a callback is present, before the target file is opened.
        long progressInterval = total / 100;
        if ( 0 >= progressInterval && callback != null )
        {
            callback.onFailure();
            return;
        }

        int progress = 0;

        FileOutputStream fos = null;
        try
        {
            fos = new FileOutputStream( target );
            byte[] buf = new byte[ 1024 * 4 ];

            int cur;
            long count = 0;
            while( ( cur = in.read( buf ) ) != -1 )
            {
                fos.write( buf, 0, cur );
                count += cur;
                // Percent copied so far: with a total of 1,000,000 the interval is 10,000, so
                // after 50,000 bytes the value is 5. With no callback and a zero interval, it
                // stays 0.
                long abConutPercent = progressInterval > 0 ? (count / progressInterval) : 0;
                if( abConutPercent > progress )
                {
                    // Progress is reported only when a new percent is a multiple of 5. If one read
                    // jumps from 4 to 6 percent, no report is made until the count reaches 10.
                    if( abConutPercent % 5 == 0 )
                    {// 5的倍数
                        progress = ( int ) abConutPercent;
                        if( callback != null )
                        {
                            callback.onProgress( progress );
                        }
                    }
                }

            }
            fos.flush();
            if( callback!=null )
            {
                callback.onComplete( target );
            }
        }
        catch( Exception e )
        {
            if( callback != null )
            {
                callback.onFailure();
            }
            e.printStackTrace();
        }
        finally
        {
            if( fos != null )
            {
                try
                {
                    fos.close();
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String readStreamToString( InputStream in )
    {
        StringBuilder sb = new StringBuilder();
        // Uses the platform default charset. readLine drops line breaks, so lines are joined with
        // no separator and "a\nb" gives "ab".
        BufferedReader br = new BufferedReader( new InputStreamReader( in ) );
        try
        {
            String line;
            while( ( line = br.readLine() ) != null )
            {
                sb.append( line );
            }
        }
        catch( IOException e )
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                in.close();
                br.close();
            }
            catch( IOException e )
            {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
