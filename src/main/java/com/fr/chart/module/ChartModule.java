/*
 * Registers the chart classes with StableFactory under fixed names, so they can be found by name
 * when reading XML and chart data, and adds chart scripts and web services to the module system.
 * start runs the base startup and then init, which registers the XML descriptions before the data
 * descriptions. The XML names are paired with ready-made instances, while the data names are
 * paired with classes. The two script-list methods build their arrays fresh on each call, and the
 * IE list is the standard list with one extra script. service4Register and webletCreator4Register
 * put the inherited entries first and then add the chart ones.
 */
package com.fr.chart.module;

import com.fr.chart.chartattr.Chart;
import com.fr.chart.chartattr.ChartCollection;
import com.fr.chart.chartattr.ChartGetter;
import com.fr.chart.chartattr.ChartIcon4ADHOC;
import com.fr.chart.chartattr.ChartPainter;
import com.fr.chart.chartdata.BubbleChartData;
import com.fr.chart.chartdata.GanttChartData;
import com.fr.chart.chartdata.GisMapChartData;
import com.fr.chart.chartdata.MapAreaValue;
import com.fr.chart.chartdata.MapChartData;
import com.fr.chart.chartdata.MapTitleValue;
import com.fr.chart.chartdata.MeterChartData;
import com.fr.chart.chartdata.NormalChartData;
import com.fr.chart.chartdata.NormalReportDataDefinition;
import com.fr.chart.chartdata.ScatterChartData;
import com.fr.chart.chartdata.SeriesDefinition;
import com.fr.chart.chartdata.StockChartData;
import com.fr.chart.web.Chart4BSService;
import com.fr.chart.web.ChartRelateService;
import com.fr.general.Inter;
import com.fr.module.BaseModule;
import com.fr.stable.ArrayUtils;
import com.fr.stable.bridge.StableFactory;
import com.fr.stable.fun.Service;
import com.fr.stable.web.WebletCreator;

/**
 * Chart的module.
 */
public class ChartModule extends BaseModule {
	
	/**
	 * The base startup runs first, and the chart registrations follow it, so every name below is
	 * registered by the time start returns.
	 */
	@Override
	public void start() {
		super.start();
		init();
	}

	/**
	 * 注册图表的xml和数据描述
	 */
	public void init() {
		registerXML4Chart();
		registerData4Chart();
	}

	/**
	 * Each XML name is bound to a newly built instance rather than a class, unlike most
	 * registrations in registerData4Chart.
	 */
	private void registerXML4Chart() {
		// 注册xml边界
		StableFactory.registerXMLDescription("CC", new ChartCollection());
		StableFactory.registerXMLDescription("CP", new ChartPainter());
		StableFactory.registerXMLDescription("Chart", new Chart());
		StableFactory.registerXMLDescription("BaseNormalReportDefinition", new NormalReportDataDefinition());
	}

	/**
	 * Each data name is bound to its class; the last line is an XML registration instead, whose
	 * instance wraps a new empty Chart.
	 */
	private void registerData4Chart() {
		// 注册ob数据边界
		StableFactory.registerObDescription("BaseChartGetter", ChartGetter.class);
		StableFactory.registerObDescription("BubbleData", BubbleChartData.class);
		StableFactory.registerObDescription("NormalData", NormalChartData.class);
		StableFactory.registerObDescription("ScatterData", ScatterChartData.class);
		StableFactory.registerObDescription("MapData", MapChartData.class);
		StableFactory.registerObDescription("GisMapData", GisMapChartData.class);
		StableFactory.registerObDescription("StockData", StockChartData.class);
		StableFactory.registerObDescription("MeterData", MeterChartData.class);
		StableFactory.registerObDescription("GanttData", GanttChartData.class);
		StableFactory.registerObDescription("BaseMapAreaValue", MapAreaValue.class);
		StableFactory.registerObDescription("BaseMapTitleValue", MapTitleValue.class);
		StableFactory.registerObDescription("BaseSeriesDefinition", SeriesDefinition.class);
		StableFactory.registerXMLDescription("ChartIcon4ADHOC", new ChartIcon4ADHOC(new Chart()));
	}

    /**
     * Builds a new array of 16 classpath script paths on every call, in a fixed order, so a caller
     * that changes the result does not affect later calls.
     */
    public String[] getChartFiles4WebClient() {
        return new String[]{
                "/com/fr/web/core/js/chart.utils.js",
                "/com/fr/web/core/js/chart.constants.js",
                "/com/fr/web/core/js/chart.finechart.js",
                "/com/fr/web/core/js/chart.shape.js",
                "/com/fr/web/core/js/chart.plotattr.js",
                "/com/fr/web/core/js/chart.axisglyph.js",
                "/com/fr/web/core/js/chart.datapoint.js",
                "/com/fr/web/core/js/chart.dataseries.js",
                "/com/fr/web/core/js/chart.glyph.js",
                "/com/fr/web/core/js/chart.legend.js",
                "/com/fr/web/core/js/chart.datasheet.js",
                "/com/fr/web/core/js/chart.handler.js",
                "/com/fr/web/core/js/chart.event.js",
                "/com/fr/web/core/js/chart.tooltip.js",
                "/com/fr/web/core/js/chart.report.widget.js",
                "/com/fr/web/core/js/chart.form.widget.js"
        };
    }

	public String[] getChartFiles4IEWebClient(){
		// Appends excanvas.js after the 16 standard scripts, giving 17 entries; the cast is needed
		// because the combined array comes back untyped.
		return (String[]) ArrayUtils.addAll(getChartFiles4WebClient(), new String[]{"/com/fr/web/core/js/excanvas.js"});
	}

    public Service[] service4Register() {
        // The inherited services come first and the two chart services after them;
        // ChartRelateService answers the chartrelate op.
        return (Service[]) ArrayUtils.addAll(super.service4Register(),
                new Service[]{
                        new Chart4BSService(),
                        new ChartRelateService()
                }
        );
    }
    public WebletCreator[] webletCreator4Register() {
        // The added array is empty, so the result holds only the creators inherited from
        // BaseModule.
        return (WebletCreator[]) ArrayUtils.addAll(super.webletCreator4Register(), new WebletCreator[]{
        });
    }
    
    public String getInterNationalName() {
		// The display name is the localized text for the key chartModule.
		return Inter.getLocText("chartModule");
	}
}
