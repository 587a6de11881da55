// Build step run by gmavenplus in generate-sources:
// 1. links the source files listed in build/sources/*.txt into target/build-src;
// 2. unpacks every resolved AAR and puts its classes.jar on the classpath;
// 3. compiles the app's and the AARs' resources with Debian's aapt v1 into
//    target/resources.ap_ and generates the R classes;
// 4. writes Robolectric's test_config.properties and target/classpath.txt.
import java.nio.file.*
import java.util.zip.ZipFile
import org.apache.maven.model.Dependency

def base = project.basedir
def target = new File(project.build.directory)
def src = new File(base, 'src/main/java')

// ---- 1. sources ----------------------------------------------------------
def buildSrc = new File(target, 'build-src')
buildSrc.deleteDir(); buildSrc.mkdirs()
def link = { File f ->
    def rel = src.toPath().relativize(f.toPath()).toString()
    def to = new File(buildSrc, rel)
    to.parentFile.mkdirs()
    Files.createSymbolicLink(to.toPath(), f.toPath())
}
new File(base, 'build/sources').listFiles().findAll { it.name.endsWith('.txt') }.sort().each { list -> list.eachLine { line ->
    line = line.replaceAll(/#.*/, '').trim()
    if (!line) return
    def f = new File(src, line)
    if (!f.exists()) throw new IllegalStateException("${list.name}: no such file or folder: " + line)
    if (f.isDirectory()) {
        f.eachFileRecurse(groovy.io.FileType.FILES) { if (it.name ==~ /.*\.(java|kt)/ && !new File(buildSrc, src.toPath().relativize(it.toPath()).toString()).exists()) link(it) }
    } else if (!new File(buildSrc, line).exists()) link(f)
} }
def stubs = new File(base, 'stubs/java')
if (stubs.isDirectory()) project.addCompileSourceRoot(stubs.path)

// ---- 2. AARs -------------------------------------------------------------
def artifacts = new ArrayList(project.artifacts)
def aarDir = new File(target, 'aar')
def aars = []
def aarJars = []
def androidAll = null
def unzip = { File zip, File dir ->
    def z = new ZipFile(zip)
    z.entries().each { e ->
        def out = new File(dir, e.name)
        if (e.isDirectory()) { out.mkdirs(); return }
        out.parentFile.mkdirs()
        out.withOutputStream { os -> os << z.getInputStream(e) }
    }
    z.close()
}
artifacts.each { a ->
    if (a.artifactId == 'android-all') androidAll = a.file
    if (a.type != 'aar') return
    def dir = new File(aarDir, a.groupId + '/' + a.artifactId)
    def stamp = new File(dir, '.version')
    if (!stamp.exists() || stamp.text != a.version) {
        dir.deleteDir(); unzip(a.file, dir); stamp.text = a.version
    }
    aars << [artifact: a, dir: dir]
    def jars = []
    if (new File(dir, 'classes.jar').exists()) jars << new File(dir, 'classes.jar')
    if (new File(dir, 'libs').isDirectory()) new File(dir, 'libs').eachFileMatch(~/.*\.jar/) { jars << it }
    aarJars.addAll(jars)
    jars.eachWithIndex { jar, i ->
        def d = new Dependency()
        d.groupId = 'aar.' + a.groupId; d.artifactId = a.artifactId + (i ? '-lib' + i : '')
        d.version = a.version; d.scope = 'system'; d.systemPath = jar.absolutePath
        project.model.addDependency(d)
    }
}
project.setResolvedArtifacts(null)
project.setDependencyArtifacts(null)

// ---- 3. resources ----------------------------------------------------------
def frameworkRes = project.properties['framework.res']
// aapt v1 predates some XML that newer AARs carry: rewrite the unpacked copies.
aars.each { aar ->
    def res = new File(aar.dir, 'res')
    if (!res.isDirectory() || new File(aar.dir, '.rewritten').exists()) return
    def macros = [:]
    res.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        if (!f.name.endsWith('.xml')) return
        (f.text =~ /<macro name="([^"]+)">([^<]*)<\/macro>/).each { macros[it[1]] = it[2] }
    }
    res.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        if (!f.name.endsWith('.xml')) return
        def t = f.text, o = t
        if (f.parentFile.name.startsWith('values')) {
            t = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            t = t.replaceAll(/<id name="([^"]+)"\s*><\/id>/, '<item type="id" name="$1"/>')
            t = t.replaceAll(/<macro name="[^"]+">[^<]*<\/macro>/, '')
            t = t.replaceAll(/<dimen name="([^"]+)">([-0-9.]+%)<\/dimen>/, '<item type="dimen" format="fraction" name="$1">$2</item>')
            t = t.replaceAll(/(<attr name="android:[^"]+")\s+format="[^"]*"/, '$1')
            t = t.replaceAll(/<attr format="[^"]*"\s+(name="android:[^"]+")/, '<attr $1')
        }
        if (f.parentFile.name.startsWith('layout')) t = t.replace('="@id/', '="@+id/')
        macros.each { k, v -> t = t.replace('@macro/' + k, v) }
        if (t != o) f.text = t
    }
    new File(aar.dir, '.rewritten').text = 'ok'
}

// framework-res.apk is API 29: newer AARs name framework resources it lacks.
// Those go into a small extra package "android", pinned to their real ids.
def gen = new File(target, 'generated-sources/r'); gen.deleteDir(); gen.mkdirs()
project.addCompileSourceRoot(gen.path)
def aaptOut = new File(target, 'aapt'); aaptOut.mkdirs()
def run = { List cmd ->
    def p = new ProcessBuilder(cmd.collect { it.toString() }).redirectErrorStream(true).start()
    def out = p.inputStream.text
    if (p.waitFor() != 0) { log.error(out.readLines().findAll { !it.contains('0x01010647') && !it.contains('#01010647') && !it.contains('0x647') }.join('\n')); throw new IllegalStateException('failed: ' + cmd.join(' ')) }
    out
}
def resDirs = []
def appRes = new File(base, 'src/main/res')
if (appRes.isDirectory()) resDirs << appRes
aars.each { if (new File(it.dir, 'res').isDirectory()) resDirs << new File(it.dir, 'res') }

def extraApk = new File(aaptOut, 'android-extra.apk')
def frameworkNames = new File(aaptOut, 'framework-names.txt')
if (!frameworkNames.exists()) {
    def names = new TreeSet()
    run(['aapt', 'dump', 'resources', frameworkRes]).eachLine { l ->
        def m = l =~ /spec resource 0x[0-9a-f]+ android:([a-z]+)\/(\S+):/
        if (m.find()) names << m.group(1) + '/' + m.group(2)
    }
    frameworkNames.text = names.join('\n')
}
def known = frameworkNames.readLines() as Set
def wanted = new TreeSet()
resDirs.each { d ->
    d.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        if (!f.name.endsWith('.xml')) return
        def t = f.text
        (t =~ /[@?]android:([a-z]+)\/([A-Za-z0-9_.]+)/).each { wanted << it[1] + '/' + it[2] }
        (t =~ /\?android:([A-Za-z0-9_]+)\b(?!\/)/).each { wanted << 'attr/' + it[1] }
        (t =~ /(?:name|attr)="android:([A-Za-z0-9_]+)"/).each { wanted << 'attr/' + it[1] }
        (t =~ /\bandroid:([A-Za-z0-9_]+)=/).each { wanted << 'attr/' + it[1] }
    }
}
def missing = wanted.findAll { !known.contains(it) }
def extraIncludes = []
if (missing) {
    def loader = new URLClassLoader([androidAll.toURI().toURL()] as URL[], (ClassLoader) null)
    def publics = [], values = []
    missing.each { tn ->
        def (type, name) = tn.split('/')
        def rname = name.replace('.', '_')
        try {
            def id = loader.loadClass('android.R$' + type).getField(rname).getInt(null)
            publics << "  <public type=\"${type}\" name=\"${rname}\" id=\"0x${Integer.toHexString(id).padLeft(8, '0')}\"/>"
            switch (type) {
                case 'attr': values << "  <attr name=\"${rname}\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>"; break
                case 'color': values << "  <color name=\"${rname}\">#ff808080</color>"; break
                case 'dimen': values << "  <dimen name=\"${rname}\">0dp</dimen>"; break
                case 'style': values << "  <style name=\"${rname}\"/>"; break
                case 'string': values << "  <string name=\"${rname}\">${rname}</string>"; break
                case 'bool': values << "  <bool name=\"${rname}\">false</bool>"; break
                case 'integer': values << "  <integer name=\"${rname}\">0</integer>"; break
                case 'id': values << "  <item type=\"id\" name=\"${rname}\"/>"; break
                case 'drawable': values << "  <drawable name=\"${rname}\">#00000000</drawable>"; break
                default: publics.remove(publics.size() - 1)
            }
        } catch (NoSuchFieldException | ClassNotFoundException ignored) { }
    }
    def extraRes = new File(aaptOut, 'android-extra/res/values'); extraRes.mkdirs()
    def valuesXml = new File(extraRes, 'values.xml'), publicXml = new File(extraRes, 'public.xml')
    def valuesText = "<resources>\n${values.join('\n')}\n</resources>\n", publicText = "<resources>\n${publics.join('\n')}\n</resources>\n"
    // Cached like framework-names.txt: rebuilt only when its resources or framework-res change.
    if (!extraApk.exists() || extraApk.lastModified() < new File(frameworkRes).lastModified() ||
            !valuesXml.exists() || valuesXml.text != valuesText || !publicXml.exists() || publicXml.text != publicText) {
        valuesXml.text = valuesText
        publicXml.text = publicText
        def manifest = new File(aaptOut, 'android-extra/AndroidManifest.xml')
        manifest.text = '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n'
        run(['aapt', 'package', '-f', '-x', '-M', manifest, '-I', frameworkRes, '-S', extraRes.parentFile, '-F', extraApk])
    }
    extraIncludes = ['-I', extraApk]
}

def manifest = new File(base, 'src/main/AndroidManifest.xml')
def apk = new File(target, 'resources.ap_')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', manifest, '-I', frameworkRes] + extraIncludes +
        ['-J', gen, '-F', apk, '--output-text-symbols', aaptOut,
         '--extra-packages', 'com.belsatro.studio:com.belsatro.studio.android:com.belsatro.sdk']
resDirs.each { cmd += ['-S', it] }
def assets = new File(base, 'src/main/assets')
if (assets.isDirectory()) cmd += ['-A', assets]
run(cmd)
// The sdk code also names its view ids R.ViewIds: a copy of R.id inside com.belsatro.sdk.R.
def sdkR = new File(gen, 'com/belsatro/sdk/R.java'), sdkRText = sdkR.text
def idClass = (sdkRText =~ /(?s)public static final class id \{.*?\n    \}/)[0]
sdkR.text = sdkRText.substring(0, sdkRText.lastIndexOf('}')) + '    ' + idClass.replace('class id ', 'class ViewIds ') + '\n}\n'

// R classes of the AAR packages, from each AAR's R.txt with the app's ids.
def appSymbols = [:]
new File(aaptOut, 'R.txt').eachLine { l ->
    def m = l =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
    if (m.matches()) appSymbols[m.group(2) + '/' + m.group(3)] = [m.group(1), m.group(4)]
}
def done = ['com.belsatro.app', 'com.belsatro.studio', 'com.belsatro.studio.android', 'com.belsatro.sdk'] as Set
aars.each { aar ->
    def rtxt = new File(aar.dir, 'R.txt')
    def am = new File(aar.dir, 'AndroidManifest.xml')
    if (!rtxt.exists() || !am.exists()) return
    def pkg = (am.text =~ /package="([^"]+)"/)[0][1]
    if (!done.add(pkg)) return
    def byType = new TreeMap()
    rtxt.eachLine { l ->
        def m = l =~ /^(int(?:\[\])?) (\w+) (\w+) /
        if (!m.find()) return
        def s = appSymbols[m.group(2) + '/' + m.group(3)]
        if (s) byType.computeIfAbsent(m.group(2)) { [] } << "    public static ${s[0]} ${m.group(3)} = ${s[1]};"
    }
    def out = new File(gen, pkg.replace('.', '/') + '/R.java'); out.parentFile.mkdirs()
    out.text = "package ${pkg};\n\npublic final class R {\n" + byType.collect { t, lines ->
        "  public static final class ${t} {\n${lines.join('\n')}\n  }\n" }.join('') + "}\n"
}

// ---- 4. Robolectric and classpath --------------------------------------------
def cfg = new File(target, 'test-classes/com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = "android_merged_manifest=${manifest.absolutePath}\nandroid_resource_apk=${apk.absolutePath}\nandroid_custom_package=com.belsatro.app\n"
def cp = artifacts.findAll { it.type != 'aar' && it.file }.collect { it.file.absolutePath } + aarJars*.absolutePath
new File(target, 'classpath.txt').text = cp.join(File.pathSeparator)
