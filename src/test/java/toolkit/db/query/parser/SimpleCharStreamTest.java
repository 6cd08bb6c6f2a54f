/*
 * Drives the parser's SimpleCharStream the way a token manager does, and checks the image, line
 * and column that each token reports. Lines and columns count from 1, a CR LF pair counts as one
 * line break, and a tab jumps to a tab stop. A second test feeds input far larger than the buffer
 * to show that tokens survive the buffer being reused.
 */
package toolkit.db.query.parser;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.io.StringReader;

import org.junit.jupiter.api.Test;

/** The query parser's character stream: tokens, their images and their positions. */
class SimpleCharStreamTest {

	/** Reads one token of letters, as the token manager does, and backs up over the char after it. */
	private static String word(SimpleCharStream s) throws IOException {
		// BeginToken starts a new image, so calling it again for each whitespace char keeps
		// leading blanks and line breaks out of the token.
		char c = s.BeginToken();
		while (Character.isWhitespace(c))
			c = s.BeginToken();
		try {
			// The loop stops on the first char that is not part of the word, which belongs to the
			// next token.
			while (Character.isLetterOrDigit(s.readChar()))
				;
			// Pushes back that extra char so the next BeginToken starts on it.
			s.backup(1);
		} catch (IOException end) {
		}
		// At end of input, readChar throws before any extra char is read, so no backup is needed
		// and the image read so far is returned.
		return s.GetImage();
	}

	@Test
	void tokensKeepTheirImagesAndPositions() throws IOException {
		SimpleCharStream s = new SimpleCharStream(new StringReader("SELECT a\r\n\tFROM t"));
		assertEquals("SELECT", word(s));
		assertEquals(1, s.getBeginLine());
		assertEquals(1, s.getBeginColumn());
		// "SELECT" fills columns 1 to 6.
		assertEquals(6, s.getEndColumn());
		// GetSuffix(n) gives the last n chars of the current image: the last 3 of "SELECT".
		assertArrayEquals("ECT".toCharArray(), s.GetSuffix(3));
		assertEquals("a", word(s));
		// "SELECT " takes 7 columns, so "a" begins at 8.
		assertEquals(8, s.getBeginColumn());
		assertEquals("FROM", word(s));
		assertEquals(2, s.getBeginLine());
		// The tab after the line break advances to column 8, so FROM starts at 9 rather than 2.
		assertEquals(9, s.getBeginColumn());
		assertEquals("t", word(s));
		// FROM fills columns 9 to 12, then a space at 13 puts "t" at 14.
		assertEquals(14, s.getEndColumn());
		// With no input left, starting a token throws.
		assertThrows(IOException.class, s::BeginToken);
	}

	@Test
	void longInputWrapsTheBufferWithoutLosingTokens() throws IOException {
		StringBuilder in = new StringBuilder();
		for (int i = 0; i < 3000; i++)
			in.append("col").append(i).append(i % 50 == 0 ? "\n" : " ");
		// A 64-char buffer against roughly 20,000 chars of input forces many refills.
		SimpleCharStream s = new SimpleCharStream(new StringReader(in.toString()), 1, 1, 64);
		for (int i = 0; i < 3000; i++)
			assertEquals("col" + i, word(s));
		assertEquals(61, s.getEndLine());
	}
}
