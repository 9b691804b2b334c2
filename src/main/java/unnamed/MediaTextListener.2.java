package unnamed;

import android.sax.EndTextElementListener;

import com.syvovex.qew.engine.media.Media;

import java.util.LinkedList;

final class MediaTextListener
implements EndTextElementListener
{
  private MediaListParser.ResultBox resultBox;

  MediaTextListener(MediaListParser.ResultBox paramResultBox)
  {
    this.resultBox = paramResultBox;
  }

  @Override
  public final void end(String paramString)
  {
    // Titles the last Media added; LinkedList.getLast throws NoSuchElementException if the list is
    // still empty.
    Media.class.cast(((LinkedList<Media>)resultBox.value).getLast()).setTitle(paramString);
  }
}
