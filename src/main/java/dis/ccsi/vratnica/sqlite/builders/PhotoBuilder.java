/*
 * Fluent builder for Photo: photo() starts a new Photo, the inherited with* setters fill it, and
 * build() returns that same live instance each time.
 */
package dis.ccsi.vratnica.sqlite.builders;

import dis.ccsi.vratnica.sqlite.dto.Photo;

public class PhotoBuilder extends PhotoBuilderBase<PhotoBuilder>{

    public static PhotoBuilder photo() {
        return new PhotoBuilder();
    }

    public PhotoBuilder(){
        super(new Photo());
    }

    public Photo build()
    {
        return getInstance();
    }
}
