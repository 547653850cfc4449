package com.valrerex.livebasket.comparator;

import static org.junit.Assert.assertEquals;

import com.valrerex.livebasket.entities.DateCalendrier;
import com.valrerex.livebasket.entities.Detail;
import com.valrerex.livebasket.entities.Equipe;
import com.valrerex.livebasket.entities.Match;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The orders the standings, match lists, date wheel and key events are shown in. */
public class ComparatorsTest {

	private static Equipe equipe(String nom, int ordreChamp, int place, int pointsDom, int bpd, int bcd,
			int pointsExt, int bpe, int bce) {
		Equipe e = new Equipe();
		e.setNom(nom);
		e.setOrdreChampionnat(ordreChamp);
		e.setPlace(place);
		e.setPointsDom(pointsDom);
		e.setBPD(bpd);
		e.setBCD(bcd);
		e.setPointsExt(pointsExt);
		e.setBPE(bpe);
		e.setBCE(bce);
		return e;
	}

	private static String noms(List<Equipe> liste) {
		StringBuilder s = new StringBuilder();
		for (Equipe e : liste)
			s.append(e.getNom());
		return s.toString();
	}

	private static Match match(String nom, int ordrePays, int ordreChamp, int ordreMatch) {
		Match m = new Match();
		m.setLibelleChampionnat(nom);
		m.setOrdrePays(ordrePays);
		m.setOrdreChampionnat(ordreChamp);
		m.setOrdreMatch(ordreMatch);
		return m;
	}

	private static String nomsMatchs(List<Match> liste) {
		StringBuilder s = new StringBuilder();
		for (Match m : liste)
			s.append(m.getLibelleChampionnat());
		return s.toString();
	}

	@Test
	public void generalTableByPlaceInsideEachChampionship() {
		// Two championships, each with places 1 and 2, listed mixed up.
		List<Equipe> liste = new ArrayList<>(Arrays.asList(
				equipe("d", 2, 2, 0, 0, 0, 0, 0, 0), equipe("a", 1, 1, 0, 0, 0, 0, 0, 0),
				equipe("c", 2, 1, 0, 0, 0, 0, 0, 0), equipe("b", 1, 2, 0, 0, 0, 0, 0, 0)));
		Collections.sort(liste, new ComparatorEquipeByPlace());
		assertEquals("abcd", noms(liste));
	}

	@Test
	public void homeTableByHomePointsThenHomeDifference() {
		// a: most home points though worst away; b and c tie on home points, b has the better
		// home difference (+10 vs +5) though c has the better away record.
		List<Equipe> liste = new ArrayList<>(Arrays.asList(
				equipe("c", 1, 1, 20, 105, 100, 40, 200, 100),
				equipe("b", 1, 3, 20, 110, 100, 10, 100, 100),
				equipe("a", 1, 2, 30, 100, 120, 0, 50, 100)));
		Collections.sort(liste, new ComparatorEquipeByHomeRules());
		assertEquals("abc", noms(liste));
	}

	@Test
	public void awayTableByAwayPointsThenAwayDifference() {
		List<Equipe> liste = new ArrayList<>(Arrays.asList(
				equipe("c", 1, 1, 40, 200, 100, 20, 105, 100),
				equipe("b", 1, 3, 10, 100, 100, 20, 110, 100),
				equipe("a", 1, 2, 0, 50, 100, 30, 100, 120)));
		Collections.sort(liste, new ComparatorEquipeByVisitorRules());
		assertEquals("abc", noms(liste));
	}

	@Test
	public void matchesByChampionshipThenMatchOrder() {
		List<Match> liste = new ArrayList<>(Arrays.asList(
				match("d", 0, 2, 1), match("b", 0, 1, 2), match("c", 0, 2, 0), match("a", 0, 1, 1)));
		Collections.sort(liste, new ComparatorMatchByOrdreChamp());
		assertEquals("abcd", nomsMatchs(liste));
	}

	@Test
	public void matchOrderByCountryThenChampionshipThenMatch() {
		// The country decides before the championship order, which decides before the match order.
		List<Match> liste = new ArrayList<>(Arrays.asList(
				match("d", 2, 0, 0), match("c", 1, 2, 0), match("b", 1, 1, 5), match("a", 1, 1, 3)));
		Collections.sort(liste, Match.Order.getComparator(Match.Order.ByPays, Match.Order.ByChamp,
				Match.Order.ByMatch));
		assertEquals("abcd", nomsMatchs(liste));
	}

	@Test
	public void datesInCalendarOrder() {
		List<DateCalendrier> liste = new ArrayList<>(Arrays.asList(new DateCalendrier("2024-10-02", "3"),
				new DateCalendrier("2023-12-31", "1"), new DateCalendrier("2024-09-30", null)));
		Collections.sort(liste, new ComparatorDateCalendriersByDate());
		assertEquals("2023-12-31", liste.get(0).getDate());
		assertEquals("2024-09-30", liste.get(1).getDate());
		assertEquals("2024-10-02", liste.get(2).getDate());
	}

	@Test
	public void keyEventsByPeriodThenGameTime() {
		// "9:30" is before "10:05" in time though not in text; period 1 comes before period 2.
		List<Detail> liste = new ArrayList<>(Arrays.asList(new Detail(1, "d", "01:00", 1, 3, 2),
				new Detail(1, "c", "10:05", 2, 3, 1), new Detail(1, "a", "2", 1, 3, 1),
				new Detail(1, "b", "9:30", 1, 3, 1)));
		Collections.sort(liste, new ComparatorDetailsByTime());
		StringBuilder s = new StringBuilder();
		for (Detail d : liste)
			s.append(d.getTexte());
		assertEquals("abcd", s.toString());
	}
}
