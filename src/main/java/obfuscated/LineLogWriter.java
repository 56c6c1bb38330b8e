/*
 * A Writer that buffers characters until a newline, flush or close, then empties the buffer.
 */
package obfuscated;

import java.io.Writer;

/**
 * LineLogWriter collects written characters line by line and drops each completed line.
 */
public final class LineLogWriter extends Writer {

	public final String tag;
	public StringBuilder buffer;

	public LineLogWriter( String tag ) {
		this.buffer = new StringBuilder( 128 );
		this.tag = tag;
	}

	@Override
	public void write( char[] buffer, int offset, int count ) {
		// Only '\n' ends a line, and it is never buffered itself; a '\r' before it stays in the
		// line.
		for( int i = 0; i < count; ++i ) {
			char c = buffer[ offset + i ];
			if( c == '\n' ) {
				flushLine();
			} else {
				this.buffer.append( c );
			}
		}
	}

	@Override
	public void flush() {
		flushLine();
	}

	@Override
	public void close() {
		flushLine();
	}

	public final void flushLine() {
		// An empty buffer is left alone, so two newlines in a row, or a flush right after a
		// newline, do nothing.
		if( this.buffer.length() > 0 ) {
			this.buffer.toString();

			this.buffer.delete( 0, this.buffer.length() );
		}
	}
}
