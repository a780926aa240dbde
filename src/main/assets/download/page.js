// The hotspot pages' script: it asks the phone's web server what the phone shares and links each
// file to the server's download route.
function get(url, done) {
    var request = new XMLHttpRequest();
    request.onload = function () {
        done(request.status == 200 ? request.responseText : null);
    };
    request.onerror = function () {
        done(null);
    };
    request.open("GET", url);
    request.send();
}

// One row: the file's name, linked to its download (path already URL-encoded), and its size.
function addRow(list, name, size, encodedPath) {
    var row = document.createElement("li");
    var link = document.createElement("a");
    link.href = "/downloadApSharedFile?fileurl=" + encodedPath;
    link.setAttribute("download", "");
    link.textContent = name;
    row.appendChild(link);
    row.appendChild(document.createTextNode(" " + size));
    list.appendChild(row);
}

// The shared files (/apsharelist): groups, each with its name "a" and items "b"; an item has its
// name "a", size "b" and encoded path "d".
function listShared() {
    var list = document.getElementById("files");
    get("/apsharelist", function (text) {
        var groups = text ? JSON.parse(text) : null;
        if (!groups || groups.length == 0) {
            document.getElementById("status").textContent = "Nothing is shared now.";
            return;
        }
        document.getElementById("status").textContent = "";
        for (var g = 0; g < groups.length; g++) {
            var items = groups[g].b || [];
            for (var i = 0; i < items.length; i++) {
                addRow(list, items[i].a, items[i].b, items[i].d);
            }
        }
    });
}

// This app's own package file, found among the phone's installed apps (/waiter/appinfo).
function offerApp(packageName) {
    get("/waiter/appinfo", function (text) {
        var apps = text && text != "-1" ? JSON.parse(text) : [];
        for (var i = 0; i < apps.length; i++) {
            if (apps[i].package_name == packageName) {
                document.getElementById("status").textContent = "";
                addRow(document.getElementById("files"), apps[i].res_name,
                        Math.round(apps[i].file_size / 1024) + " kB", encodeURIComponent(apps[i].file_path));
                return;
            }
        }
        document.getElementById("status").textContent = "The app can't be found on this phone.";
    });
}
