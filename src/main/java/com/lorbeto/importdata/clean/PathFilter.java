package com.lorbeto.importdata.clean;

import com.lorbeto.core.ap.ApNameProtocol;
import com.lorbeto.core.ap.SsidFilter;

public class PathFilter implements SsidFilter {

    @Override
    public boolean accept(String pathname) {
        return ApNameProtocol.isGmfSsid(pathname);
    }

}
