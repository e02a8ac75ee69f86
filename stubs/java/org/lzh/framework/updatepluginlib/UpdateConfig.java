// Stand-in for the lzh update plugin: the one global update configuration each UpdateBuilder.check() reads.
package org.lzh.framework.updatepluginlib;

import org.lzh.framework.updatepluginlib.callback.UpdateDownloadCB;
import org.lzh.framework.updatepluginlib.model.Update;
import org.lzh.framework.updatepluginlib.model.UpdateParser;
import org.lzh.framework.updatepluginlib.strategy.UpdateStrategy;

public class UpdateConfig {

    private static final UpdateConfig config = new UpdateConfig();

    String url;
    UpdateParser jsonParser;
    UpdateDownloadCB downloadCB;
    // by default: ask the user, show the download, install when done
    UpdateStrategy strategy = new UpdateStrategy() {
        public boolean isShowUpdateDialog(Update update) {
            return true;
        }

        public boolean isAutoInstall() {
            return true;
        }

        public boolean isShowDownloadDialog() {
            return true;
        }
    };

    public static UpdateConfig getConfig() {
        return config;
    }

    public UpdateConfig url(String url) {
        this.url = url;
        return this;
    }

    public UpdateConfig jsonParser(UpdateParser jsonParser) {
        this.jsonParser = jsonParser;
        return this;
    }

    public UpdateConfig downloadCB(UpdateDownloadCB downloadCB) {
        this.downloadCB = downloadCB;
        return this;
    }

    public UpdateConfig strategy(UpdateStrategy strategy) {
        this.strategy = strategy;
        return this;
    }
}
