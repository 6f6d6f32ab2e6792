package com.daltedex.ads.naga.view;

import java.util.List;

/**
 * Codes from the server that suppress some reports, for instance "13" for the close report.
 */
public class ReportFilter {
    public List<String> codes;
}
