/*
 * Plain JUnit tests, without Robolectric, of two Results rules: a home score of "0" reads as "-",
 * and a date that cannot be parsed stays as text with a null parsed date.
 */
package at.hla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ResultsTest {

	@Test
	public void aScoreOfNoGoalsShowsAsDash() {
		Results results = new Results();
		results.setTore1Heim("0");
		results.setTore1Gast("23");
		assertEquals("-", results.getTore1Heim());
		assertEquals("23", results.getTore1Gast());
	}

	@Test
	public void aDateThatDoesNotParseIsKeptAsGiven() {
		Results results = new Results();
		results.setDatum("Termin offen");
		assertEquals("Termin offen", results.getDatum());
		assertNull(results.getDatumAsDate());
	}
}
