// Stand-in for the lzh update plugin: reads the version check's answer into an Update.
package org.lzh.framework.updatepluginlib.model;

public interface UpdateParser {

    Update parse(String response) throws Exception;
}
