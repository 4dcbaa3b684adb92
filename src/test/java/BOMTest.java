import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.solrinix.dbvisit.DB;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/**
 * BOM checks the bill of materials in table wlqd of pool db1 (a fresh H2 database in a temp home
 * folder, created from the shipped schema).
 */
public class BOMTest
{
	@Test
	public void findsTheCycleAndNoneWhereTheMaterialsOnlyMeetAgain() throws Exception
	{
		System.setProperty("user.home", Files.createTempDirectory("bom").toString());
		DB db = new DB();
		String[][] rows = {{"P1", "WL01"}, {"WL01", "WL02"}, {"WL02", "WL03"}, {"WL03", "WL01"},
				{"X1", "X2"}, {"X1", "X3"}, {"X2", "X3"}};
		for (int i = 0; i < rows.length; i++)
		{
			assertTrue(db.preparedUpdate("INSERT INTO wlqd (cpbh, zxwl) VALUES (?, ?)", rows[i], true));
		}
		try
		{
			String[] result = new BOM().checkBOM(new Vector(Arrays.asList("P1", "X1", "WL02")));
			assertArrayEquals(new String[]{"WL01 -> WL02 -> WL03 -> WL01", null, "WL02 -> WL03 -> WL01 -> WL02"}, result);
		}
		finally
		{
			db.preparedUpdate("DELETE FROM wlqd", new Object[0], true);
		}
	}
}
