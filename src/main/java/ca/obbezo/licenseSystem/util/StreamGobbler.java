/*
 * Runs as a thread that reads a stream line by line and prints each line, prefixed by type, to
 * standard output. The constructor installs an inner worker that reads the owner's stream field
 * only when doWork runs. Reading stops at end of stream or once the owner's exit flag is set.
 */
package ca.obbezo.licenseSystem.util;

import ca.obbezo.licenseSystem.thread.ThreadBase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Thread that reads an input stream line by line and outputs each line to STDOUT
 */
public class StreamGobbler extends ThreadBase implements IStreamGobbler {

	final class LineReaderWorker implements IThreadWorker {

		private StreamGobbler owner;

		LineReaderWorker() {
			owner = StreamGobbler.this;
		}
		@Override
		public final boolean doWork() {
			InputStreamReader isr = null;
            BufferedReader br = null;
            try {
                isr = new InputStreamReader( owner.is );
                br = new BufferedReader( isr );
                String line;
                // The exit flag is checked after each read, so a line already read is dropped if
                // exit was set meanwhile.
                while( ( line = br.readLine()) != null && !owner.isExitSet() )
                    owner.output( line );
            } catch (IOException e) {
				throw new RuntimeException(e);
            } finally {
                // Closing either reader closes the underlying stream; read and close failures are
                // rethrown unchecked.
                if (isr != null) {
                	try {
						isr.close();
					} catch (IOException e) {
						throw new RuntimeException(e);
					}
                }
                if (br != null) {
                	try {
						br.close();
					} catch (IOException e) {
						throw new RuntimeException(e);
					}
                }
            }
			return false;
		}
	}

    protected InputStream is;
    protected String type;

    public StreamGobbler( InputStream is, String type ) {
    	setWorker(new LineReaderWorker());
    	doSystemExit = false;
    	this.is = is;
		this.type = type;
	}

    /* (non-Javadoc)
	 * @see ca.obbezo.licenseSystem.util.IStreamGobbler#output(java.lang.String)
	 */
	@Override
	public void output(String s) {
        // Plain concatenation: type "ERR> " and line "x" print "ERR> x".
        System.out.println(type + s);
    }
}
