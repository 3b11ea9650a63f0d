// Stand-in for the INI reader ini.CIni that the services use, on ini4j: a section's value, or
// null when the section or the key is absent.
package ini;

import java.io.File;
import java.io.IOException;

import org.ini4j.Ini;
import org.ini4j.Profile;

public class CIni {

    private final Ini ini;

    public CIni(String file) throws IOException {
        ini = new Ini(new File(file));
    }

    public Section getSection(String name) {
        return new Section(ini.get(name));
    }

    public static class Section {

        private final Profile.Section section;

        Section(Profile.Section section) {
            this.section = section;
        }

        public String getValue(String key) {
            return section == null ? null : section.get(key);
        }
    }
}
