/*
 * Stand-in for the app's server (not part of the app): its data store. Tables of rows loaded from
 * store.tsv beside this file and kept up to date in memory as requests change them.
 *
 * File format: "@table<TAB>col1<TAB>col2..." starts a table, each following line is a row of
 * tab-separated values, "#" starts a comment line.
 */
package standin.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

public final class Store {

	/** The data file shipped beside the stand-in's source. */
	public static final Path DEFAULT_FILE = Path.of("stubs", "standin", "server", "store.tsv");

	private final Map<String, List<Map<String, String>>> tables = new TreeMap<>();

	public static Store load(Path file) throws IOException {
		try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			return read(r);
		}
	}

	public static Store read(Reader reader) throws IOException {
		Store s = new Store();
		BufferedReader in = new BufferedReader(reader);
		String[] cols = null;
		List<Map<String, String>> rows = null;
		for (String line; (line = in.readLine()) != null;) {
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] cells = line.split("\t", -1);
			if (line.startsWith("@")) {
				cols = cells;
				rows = new ArrayList<>();
				s.tables.put(cells[0].substring(1), rows);
				continue;
			}
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 1; i < cols.length; i++) {
				row.put(cols[i], i - 1 < cells.length ? cells[i - 1].replace("\\n", "\n") : "");
			}
			rows.add(row);
		}
		return s;
	}

	synchronized List<Map<String, String>> all(String table) {
		return new ArrayList<>(tables.computeIfAbsent(table, k -> new ArrayList<>()));
	}

	synchronized List<Map<String, String>> where(String table, Predicate<Map<String, String>> p) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> row : all(table)) {
			if (p.test(row)) {
				out.add(row);
			}
		}
		return out;
	}

	List<Map<String, String>> where(String table, String col, Object value) {
		String v = String.valueOf(value);
		return where(table, r -> v.equals(r.get(col)));
	}

	Map<String, String> find(String table, String col, Object value) {
		List<Map<String, String>> rows = where(table, col, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** Adds a row, giving it the next free numeric id when it has none. */
	public synchronized Map<String, String> insert(String table, Map<String, String> row) {
		List<Map<String, String>> rows = tables.computeIfAbsent(table, k -> new ArrayList<>());
		if (!row.containsKey("id")) {
			long max = 0;
			for (Map<String, String> r : rows) {
				try {
					max = Math.max(max, Long.parseLong(r.getOrDefault("id", "0")));
				} catch (NumberFormatException e) {
					// a non-numeric id takes no part
				}
			}
			Map<String, String> withId = new LinkedHashMap<>();
			withId.put("id", String.valueOf(max + 1));
			withId.putAll(row);
			row = withId;
		}
		rows.add(row);
		return row;
	}

	synchronized int delete(String table, Predicate<Map<String, String>> p) {
		List<Map<String, String>> rows = tables.computeIfAbsent(table, k -> new ArrayList<>());
		int before = rows.size();
		rows.removeIf(p);
		return before - rows.size();
	}

	/** Changes one column of every matching row. */
	synchronized void update(String table, Predicate<Map<String, String>> p, String col, String value) {
		for (Map<String, String> row : tables.computeIfAbsent(table, k -> new ArrayList<>())) {
			if (p.test(row)) {
				row.put(col, value);
			}
		}
	}

	public static Map<String, String> row(String... kv) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	static InputStreamReader utf8(java.io.InputStream in) {
		return new InputStreamReader(in, StandardCharsets.UTF_8);
	}
}
