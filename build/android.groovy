// Puts each AAR's classes.jar on the class paths, links the app's resources and every AAR's
// with Debian's aapt (v1), writes R for the app and each library, and Robolectric's test config.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile
import com.android.tools.build.jetifier.core.config.ConfigParser
import com.android.tools.build.jetifier.processor.FileMapping
import com.android.tools.build.jetifier.processor.Processor

def base = project.basedir
def target = new File(project.build.directory)
def aarRoot = new File(target, "aars")
def genDir = new File(target, "generated-sources/r")
def handler = new DefaultArtifactHandler("aar")
handler.addedToClasspath = true
handler.extension = "aar"
handler.language = "java"

def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            def out = new File(dest, e.name)
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            out.withOutputStream { o -> o << z.getInputStream(e) }
        }
    }
}

// aapt v1 rejects a few constructs that newer AARs use: rewrite a copy of their res once.
def rewriteRes = { File from, File to ->
    from.eachFileRecurse { f ->
        if (f.directory) return
        def rel = from.toPath().relativize(f.toPath()).toString()
        rel = rel.replaceFirst(/^navigation/, "xml")
        def out = new File(to, rel)
        out.parentFile.mkdirs()
        if (!f.name.endsWith(".xml")) { out.bytes = f.bytes; return }
        def text = f.getText("UTF-8")
        if (rel.startsWith("values")) {
            text = text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            text = text.replaceAll(/(<attr name="android:[^"]+")\s+format="[^"]*"/, '$1')
            text = text.replaceAll(/<attr\s+format="[^"]*"\s+(name="android:[^"]+")/, '<attr $1')
        } else {
            text = text.replace('"@id/', '"@+id/').replace('@navigation/', '@xml/')
        }
        out.setText(text, "UTF-8")
    }
}

def libs = []   // [package, R.txt]
def resDirs = []
project.artifacts.each { a ->
    if (a.type != "aar") return
    def dir = new File(aarRoot, "${a.groupId}-${a.artifactId}-${a.version}")
    def done = new File(dir, ".done")
    if (!done.exists()) {
        def aar = a.file
        if (a.groupId == "com.sothree.slidinguppanel") {
            // Built on the old support library: rewrite it to androidx first.
            def jetified = new File(aarRoot, "${a.artifactId}-${a.version}-jetified.aar")
            def processor = Processor.getField("Companion").get(null).createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                    false, false, true, false, false, null)
            processor.transform2([new FileMapping(aar, jetified)] as Set, true, false)
            aar = jetified
        }
        unzip(aar, dir)
        def res = new File(dir, "res")
        if (res.directory) rewriteRes(res, new File(dir, "res-aapt"))
        def jar = new File(dir, "classes.jar")
        if (!jar.exists()) {
            new java.util.zip.ZipOutputStream(new FileOutputStream(jar)).close()
        }
        done.text = "ok"
    }
    a.artifactHandler = handler
    a.file = new File(dir, "classes.jar")
    // Amplify's developer menu needs the navigation library's attributes; the app shows no such menu.
    if (new File(dir, "res-aapt").directory && a.groupId != "com.amplifyframework") resDirs << new File(dir, "res-aapt")
    def manifest = new File(dir, "AndroidManifest.xml")
    def rtxt = new File(dir, "R.txt")
    if (manifest.exists() && rtxt.exists() && rtxt.length() > 0) {
        def pkg = (manifest.text =~ /package="([^"]+)"/)[0][1]
        libs << [pkg, rtxt]
    }
}

// aapt: the app's res first (the earliest -S wins), then each AAR's.
genDir.mkdirs()
def resOut = new File(target, "android")
resOut.mkdirs()
def cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", new File(base, "src/main/AndroidManifest.xml").path,
           "-I", "/usr/share/android-framework-res/framework-res.apk",
           "-J", genDir.path, "-F", new File(resOut, "resources.ap_").path,
           "--output-text-symbols", resOut.path]
def appRes = new File(base, "src/main/res")
if (appRes.directory) cmd += ["-S", appRes.path]
resDirs.each { cmd += ["-S", it.path] }
def assets = new File(base, "src/main/assets")
if (assets.directory) cmd += ["-A", assets.path]
def proc = cmd.execute()
def err = new StringBuilder()
proc.consumeProcessOutput(new StringBuilder(), err)
if (proc.waitFor() != 0) {
    throw new RuntimeException("aapt failed:\n" + err)
}

// Each library's R: the symbols its own R.txt names, with the app's values, not final.
def appSymbols = [:]
new File(resOut, "R.txt").eachLine { line ->
    def p = line.split(" ", 4)
    appSymbols[p[1] + " " + p[2]] = line
}
libs.collect { it[0] }.unique().each { pkg ->
    if (pkg == "com.ellezo.salt") return
    def byType = new TreeMap()
    libs.findAll { it[0] == pkg }.each { l ->
        l[1].eachLine { line ->
            def p = line.split(" ", 4)
            if (p.length < 3) return
            def own = appSymbols[p[1] + " " + p[2]]
            if (own == null) return
            def q = own.split(" ", 4)
            byType.get(q[1], new TreeMap())[q[2]] = [q[0], q[3]]
        }
    }
    def sb = new StringBuilder("package ${pkg};\n\npublic final class R {\n")
    byType.each { type, syms ->
        sb << "  public static final class ${type} {\n"
        syms.each { name, v ->
            def value = v[0] == "int[]" ? "new int[] " + v[1] : v[1]
            sb << "    public static ${v[0]} ${name} = ${value};\n"
        }
        sb << "  }\n"
    }
    sb << "}\n"
    def f = new File(genDir, pkg.replace('.', '/') + "/R.java")
    f.parentFile.mkdirs()
    f.text = sb.toString()
}
project.addCompileSourceRoot(genDir.path)

// Robolectric reads these three keys from the test class path.
def cfg = new File(target, "test-classes/com/android/tools/test_config.properties")
cfg.parentFile.mkdirs()
cfg.text = "android_merged_manifest=" + new File(base, "src/main/AndroidManifest.xml").path + "\n" +
        "android_resource_apk=" + new File(resOut, "resources.ap_").path + "\n" +
        "android_custom_package=com.ellezo.salt\n"
