/*
 * Tests for the chart map layer action, the map and meter plots, chart module registration and the
 * pop-up iframe action. makeMap writes a small map image and shape XML into the test's temporary
 * folder and makes that folder the global environment path, so each map test calls it first. run
 * sends a mocked request to an action or service and returns the text written to the response. The
 * tests check JSON output, shape geometry and the colours of drawn pixels.
 */
package com.fr.chart;

import com.fr.chart.chartattr.ChartCollection;
import com.fr.chart.chartattr.ChartIcon4ADHOC;
import com.fr.chart.chartdata.MeterChartData;
import com.fr.chart.chartglyph.DataPoint;
import com.fr.chart.chartglyph.DataSeries;
import com.fr.chart.chartglyph.MapPlotGlyph;
import com.fr.chart.chartglyph.MeterPlotGlyph;
import com.fr.chart.chartglyph.MeterStyle;
import com.fr.chart.module.ChartModule;
import com.fr.chart.web.ChartMapLayerAction;
import com.fr.chart.web.ChartPopIframeAction;
import com.fr.general.GeneralContext;
import com.fr.general.RegistEditionException;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.stable.bridge.StableFactory;
import com.fr.stable.fun.Service;
import com.fr.stable.web.Repository;
import com.fr.web.core.ActionCMD;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

public class ChartTest {

	/**
	 * A fresh folder is made for each test and deleted afterwards. makeMap points GeneralContext
	 * at it, so map lookups never see files left by another test.
	 */
	@Rule
	public TemporaryFolder env = new TemporaryFolder();

	/** 40x20, black left half, blue right half. */
	private void makeMap() throws Exception {
		// The map files sit in a map folder under the root that becomes the environment path at
		// the end of this method.
		File dir = env.newFolder("map");
		BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		// TYPE_INT_RGB starts all black, so filling x 20 to 39 leaves the left half black and the
		// right half blue.
		g.setColor(Color.blue);
		g.fillRect(20, 0, 20, 20);
		ImageIO.write(image, "png", new File(dir, "m.png"));
		FileWriter xml = new FileWriter(new File(dir, "m.xml"));
		// Shape a has markType 1 and shape b has markType 0. The bounds check in
		// mapLayerGivesTheImageAndTheShapePaths expects a to cover the whole left half and b to be
		// a 10 by 10 box around its point (30, 10).
		xml.write("<Map name=\"m\" image=\"m.png\"><Shape name=\"a\" markType=\"1\"><Point x=\"5\" y=\"5\"/></Shape>"
				+ "<Shape name=\"b\" markType=\"0\"><Point x=\"30\" y=\"10\"/></Shape></Map>");
		xml.close();
		xml = new FileWriter(new File(dir, "n.xml"));
		// Map n points to an image that is never written, which the last part of
		// mapPlotFillsTheShapesByValue uses.
		xml.write("<Map name=\"n\" image=\"missing.png\"><Shape name=\"a\" markType=\"1\"><Point x=\"5\" y=\"5\"/></Shape></Map>");
		xml.close();
		// The path is set only after the files exist.
		GeneralContext.setEnvPath(env.getRoot().getPath());
	}

	/** What the job writes for a request with that mapName (or url) and User-Agent. */
	private static String run(Object job, String parameter, String agent) throws Exception {
		HttpServletRequest req = mock(HttpServletRequest.class);
		// Every parameter name returns the same value, so the one argument serves as mapName for
		// one action and as url for another.
		when(req.getParameter(anyString())).thenReturn(parameter);
		when(req.getHeader("User-Agent")).thenReturn(agent);
		HttpServletResponse res = mock(HttpServletResponse.class);
		StringWriter body = new StringWriter();
		when(res.getWriter()).thenReturn(new PrintWriter(body));
		// A Service is called with op "op" and no session ID; any other job is cast to ActionCMD.
		if (job instanceof Service) {
			((Service) job).process(req, res, "op", null);
		} else {
			((ActionCMD) job).actionCMD(req, res, null);
		}
		return body.toString();
	}

	@Test
	public void mapLayerGivesTheImageAndTheShapePaths() throws Exception {
		makeMap();
		JSONObject jo = new JSONObject(run(new ChartMapLayerAction(), "m", null));
		// The map image is inlined as a base64 PNG data URL.
		assertTrue(jo.getJSONArray("imageBounds").getJSONObject(0).getString("onsrc").startsWith("data:image/png;base64,"));
		JSONArray paths = jo.getJSONArray("pathMap");
		assertEquals(2, paths.length());
		for (int i = 0; i < 2; i++) {
			JSONObject shape = paths.getJSONObject(i);
			boolean region = "a".equals(shape.getString("key"));
			assertEquals(region ? 1 : 0, shape.getInt("markType"));
			// Holds min x, min y, max x and max y. The 99 starting values are above any coordinate
			// on the 40 by 20 map.
			double[] b = {99, 99, 0, 0};
			JSONArray path = shape.getJSONArray("path");
			for (int s = 0; s < path.length(); s++) {
				JSONArray segment = (JSONArray) path.get(s);
				// Entry 0 of each segment is skipped. The coordinates after it alternate x then y,
				// with k flipping between 0 and 1.
				for (int j = 1, k = 0; j < segment.length(); j++, k = 1 - k) {
					b[k] = Math.min(b[k], ((Number) segment.get(j)).doubleValue());
					b[k + 2] = Math.max(b[k + 2], ((Number) segment.get(j)).doubleValue());
				}
			}
			assertArrayEquals(region ? new double[]{0, 0, 20, 20} : new double[]{25, 5, 35, 15}, b, 1e-9);
		}
		// An unknown map name writes an empty body.
		assertEquals("", run(new ChartMapLayerAction(), "unknown", null));
	}

	@Test
	public void mapPlotFillsTheShapesByValue() throws Exception {
		makeMap();
		MapPlotGlyph plot = new MapPlotGlyph();
		plot.setMapName("m");
		// The 40 by 20 map is scaled to 80 by 40, offset 10 right. Pixel (30, 20) maps to map
		// point (10, 10) in shape a. Pixel (70, 20) maps to (30, 10) in shape b. Pixel (88, 20)
		// maps to (39, 10), which is outside b's box (25 to 35), so the raw blue shows there.
		plot.setBounds(new Rectangle2D.Double(10, 0, 80, 40));
		DataSeries series = plot.addSeries("m");
		series.addDataPoint("a").setValue(50);
		series.addDataPoint("b").setValue(5000);
		// Key c has no shape, so layout gives it no draw impl.
		DataPoint noShape = series.addDataPoint("c");
		noShape.setValue(1);
		// This series also has a point a. The colour check for pixel (30, 20) still expects the
		// colour for 50, so this value does not change shape a.
		plot.addSeries("other").addDataPoint("a").setValue(1);
		plot.layoutDataSeriesGlyph(80);
		assertNull(noShape.getDrawImpl());

		BufferedImage drawn = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
		plot.draw(drawn.getGraphics(), 96);
		assertEquals(plot.getAreaColors().getColorWithValue(50).getRGB(), drawn.getRGB(30, 20));
		assertEquals(plot.getAreaColors().getColorWithValue(5000).getRGB(), drawn.getRGB(70, 20));
		assertNotEquals(drawn.getRGB(30, 20), drawn.getRGB(70, 20));
		assertEquals(Color.blue.getRGB(), drawn.getRGB(88, 20));

		JSONObject json = plot.toJSONObject(new Repository(mock(HttpServletRequest.class)));
		assertEquals(2, json.getJSONArray("pathMap").length());
		assertTrue(json.getString("normalsrc").startsWith("data:image/png;base64,"));
		assertTrue(((JSONObject) json.get("mapAreaColor")).has("colors"));
		// With its image missing, map n yields no pathMap and an empty imageBounds.
		plot.setMapName("n");
		json = plot.toJSONObject(new Repository(mock(HttpServletRequest.class)));
		assertFalse(json.has("pathMap"));
		assertEquals(0, json.getJSONArray("imageBounds").length());
	}

	@Test
	public void meterPlotLaysTwoSeriesByTwoCategoriesInAGrid() throws Exception {
		MeterPlotGlyph plot = new MeterPlotGlyph();
		// The first argument comes back as meterStyleType in the last assertion of this test.
		plot.setMeterStyle(new MeterStyle(1, 0, 100));
		plot.setBounds(new Rectangle2D.Double(0, 0, 210, 110));
		for (int i = 0; i < 2; i++) {
			DataSeries series = plot.addSeries("s" + i);
			series.addDataPoint("c0").setValue(20);
			series.addDataPoint("c1").setValue(80);
		}
		plot.layoutDataSeriesGlyph(210);
		// cells of (210 - 3 * 5) / 2 = 97.5 by (110 - 3 * 5) / 2 = 47.5, the title's height taken from the top
		Rectangle2D first = plot.getSeries(0).getDataPoint(0).getDrawImpl().getBounds();
		Rectangle2D last = plot.getSeries(1).getDataPoint(1).getDrawImpl().getBounds();
		// The first cell starts after a 5 gap. The last cell starts at 5 + 97.5 + 5 = 107.5 and
		// ends at 110 - 5 = 105. The first cell ends at 5 + 47.5 = 52.5.
		assertEquals(5, first.getX(), 1e-9);
		assertEquals(52.5, first.getMaxY(), 1e-9);
		assertEquals(107.5, last.getX(), 1e-9);
		assertEquals(97.5, last.getWidth(), 1e-9);
		assertEquals(105, last.getMaxY(), 1e-9);
		// Drawing is only run to check that it completes; no pixels are checked.
		plot.draw(new BufferedImage(220, 110, BufferedImage.TYPE_INT_RGB).getGraphics(), 96);
		assertEquals(1, plot.toJSONObject().getInt("meterStyleType"));
	}

	@Test
	public void moduleRegistersTheChartDescriptionsAndServices() throws Exception {
		ChartModule module = new ChartModule();
		module.start();
		// start registers XML descriptions under short keys and a MeterData class mapping.
		assertTrue(StableFactory.getXMLDescription("CC") instanceof ChartCollection);
		assertTrue(StableFactory.getXMLDescription("ChartIcon4ADHOC") instanceof ChartIcon4ADHOC);
		assertEquals(MeterChartData.class, StableFactory.getObDescriptions().get("MeterData"));
		Service[] services = module.service4Register();
		// The first service writes a JSON array of script paths. It has 16 entries for this
		// User-Agent. The other agent below gets a 17th entry, at index 16, for excanvas.js.
		assertEquals(16, new JSONArray(run(services[0], null, "Firefox/115.0")).length());
		assertEquals("/com/fr/web/core/js/excanvas.js", new JSONArray(run(services[0], null, "MSIE 8.0")).getString(16));
		// process on the second service must throw RegistEditionException; fail() is reached only
		// if it does not.
		try {
			run(services[1], null, null);
			fail();
		} catch (RegistEditionException e) {
			assertEquals("chartrelate", services[1].actionOP());
		}
	}

	@Test
	public void popIframeShowsTheDecodedURL() throws Exception {
		// The bracketed hex list is expected to become the characters it names. The ampersand and
		// quote come out HTML-escaped inside the src attribute.
		assertTrue(run(new ChartPopIframeAction(), "/r?n=[5730,56fe]&a=\"", null).contains("<iframe src=\"/r?n=\u5730\u56fe&amp;a=&quot;\""));
	}
}
